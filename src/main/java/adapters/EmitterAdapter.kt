package adapters

import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/** Hands one Single's outcome on to another Single's emitter (kind 7: the share sheet's circle icon). */
class EmitterAdapter(@JvmField val emitter: SingleEmitter<Any?>, @JvmField val kind: Int) : SingleObserver<Any> {
    override fun onSubscribe(d: Disposable) {
        emitter.setDisposable(d)
    }

    override fun onSuccess(t: Any) {
        emitter.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        emitter.tryOnError(e)
    }
}
