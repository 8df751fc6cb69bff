package jobs

import coroutines.addJob
import kotlinx.coroutines.Job

/** Ties a coroutine job to a screen's subscriptions: clearing them cancels the job. */
fun Ta.b_2.attachJob(job: Job) = addJob(job)

fun Ta.b_2.addJob(job: Job) = attachJob(job)
