package wrappers

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.plugins.RxJavaPlugins

/**
 * Hands a Completable's signals on to the observer, then runs the final action (an RxJava Action,
 * a Runnable or a Kotlin function) once, whichever way it ended.
 */
class ActionObserver(private val downstream: CompletableObserver, private val finalAction: Any) : CompletableObserver {
    private var ran = false

    override fun onSubscribe(d: Disposable) = downstream.onSubscribe(d)

    override fun onComplete() {
        downstream.onComplete()
        runFinally()
    }

    override fun onError(e: Throwable) {
        downstream.onError(e)
        runFinally()
    }

    private fun runFinally() {
        if (ran) return
        ran = true
        try {
            @Suppress("UNCHECKED_CAST")
            when (finalAction) {
                is Action -> finalAction.run()
                is Runnable -> finalAction.run()
                else -> (finalAction as () -> Any?).invoke()
            }
        } catch (e: Throwable) {
            RxJavaPlugins.onError(e)
        }
    }
}
