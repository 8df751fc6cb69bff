package observers

import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

/**
 * Observes a Single or a Completable with two callbacks as the app hands them (an RxJava Consumer or
 * Action, a Runnable, a callbacks2.ValueConsumer or a Kotlin function): the value or the completion
 * to the first, an error to the second.
 */
class CallbackObserver(private val onSuccess: Any, private val onError: Any) :
    AtomicReference<Disposable>(), SingleObserver<Any?>, CompletableObserver, Disposable {

    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce(this, d)
    }

    override fun onSuccess(value: Any) {
        lazySet(DisposableHelper.DISPOSED)
        deliver(onSuccess, value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete() {
        lazySet(DisposableHelper.DISPOSED)
        when (onSuccess) {
            is io.reactivex.functions.Action -> onSuccess.run()
            is Runnable -> onSuccess.run()
            else -> (onSuccess as () -> Any?).invoke()
        }
    }

    override fun onError(e: Throwable) {
        lazySet(DisposableHelper.DISPOSED)
        deliver(onError, e)
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliver(callback: Any, value: Any?) {
        when (callback) {
            is Consumer<*> -> (callback as Consumer<Any?>).accept(value)
            is callbacks2.ValueConsumer -> callback.accept2(value)
            else -> (callback as (Any?) -> Any?).invoke(value)
        }
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED
}
