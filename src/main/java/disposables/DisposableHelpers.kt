package disposables

import io.reactivex.disposables.Disposable

/** Disposes an emitter (RxJava's create emitters are their own Disposable). */
object DisposableHelpers {
    @JvmStatic
    fun dispose(emitter: Any?) {
        (emitter as? Disposable)?.dispose()
    }
}
