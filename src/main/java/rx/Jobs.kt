package rx

import app.remote.attachJob
import kotlinx.coroutines.Job

/** Ties a request's job to a screen's subscriptions: clearing them cancels the job. */
fun Ta.b_2.addDisposable(job: Job) = attachJob(job)
