package app.continuation

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

/** A running backend call; disposing it cancels the call. */
class ApiCall(val job: Job) : Disposable {
    override fun dispose() {
        job.cancel()
    }

    override fun isDisposed(): Boolean = job.isCancelled || job.isCompleted
}
