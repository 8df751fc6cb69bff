package bridge

import io.reactivex.CompletableEmitter
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import net.zalmevex.ReasonException
import result.Failure
import result.Result
import result.Success

/** A backend call's result handed to a Completable's emitter: completes, or fails with the reason. */
class CompletionCallback(@JvmField val emitter: CompletableEmitter, @JvmField val kind: Int) : (Result<*>) -> Unit {
    override fun invoke(result: Result<*>) {
        when (result) {
            is Success -> emitter.onComplete()
            is Failure -> emitter.tryOnError(ReasonException(result.reason))
        }
    }
}

/** Disposing it cancels the launched job (set on an emitter, so disposing the subscription stops the call). */
class JobCancellable(@JvmField val job: Job, @JvmField val kind: Int) : Disposable {
    override fun dispose() {
        job.cancel()
    }

    override fun isDisposed(): Boolean = job.isCancelled
}
