package reactive

import io.reactivex.Completable
import io.reactivex.CompletableObserver

/** A Completable that completes at once (RxJava 2's Completable.complete()). */
class EmptyCompletion private constructor() : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        Completable.complete().subscribe(observer)
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyCompletion()
    }
}
