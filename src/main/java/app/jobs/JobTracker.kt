package app.jobs

import app.remote.JobCancelTask
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job

/** Ties a coroutine job to a screen's subscriptions: clearing them cancels the job. */
object JobTracker {
    fun track(jobs: CompositeDisposable, job: Job) {
        jobs.add(io.reactivex.disposables.Disposables.fromRunnable(JobCancelTask(job, 1)))
    }
}
