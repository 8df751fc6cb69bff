package requests

import app.remote.attachJob
import kotlinx.coroutines.Job

/** Ties a request's job to a screen's subscriptions: clearing them cancels the job. */
fun bindDisposable(subscriptions: Ta.b_2, job: Job) = subscriptions.attachJob(job)
