package subscribers

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicReference

/**
 * Observes a Completable with two callbacks, as the app hands them: the completion one an RxJava
 * Action, a Runnable or a Kotlin function, the error one an RxJava Consumer or a Kotlin function.
 * Disposing it cancels the subscription.
 */
class CallbackObserver(private val onComplete: Any, private val onError: Any) :
    AtomicReference<Disposable>(), CompletableObserver, Disposable {

    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce(this, d)
    }

    override fun onComplete() {
        try {
            @Suppress("UNCHECKED_CAST")
            when (onComplete) {
                is Action -> onComplete.run()
                is Runnable -> onComplete.run()
                else -> (onComplete as () -> Any?).invoke()
            }
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            RxJavaPlugins.onError(e)
        }
        lazySet(DisposableHelper.DISPOSED)
    }

    override fun onError(e: Throwable) {
        try {
            @Suppress("UNCHECKED_CAST")
            when (onError) {
                is Consumer<*> -> (onError as Consumer<Throwable>).accept(e)
                else -> (onError as (Any?) -> Any?).invoke(e)
            }
        } catch (inner: Throwable) {
            Exceptions.throwIfFatal(inner)
            RxJavaPlugins.onError(inner)
        }
        lazySet(DisposableHelper.DISPOSED)
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED
}
