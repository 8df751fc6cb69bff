package reactive

import io.reactivex.CompletableObserver
import io.reactivex.CompletableOnSubscribe

/**
 * RxJava 2's Completable sources: kind 0 is Completable.create(onSubscribe), kind 5 runs the
 * array's Completables together and fails after all ended when one failed
 * (Completable.mergeArrayDelayError).
 */
class CompletionSource(val source: Any, val kind: Int) : Completable() {
    @Suppress("UNCHECKED_CAST")
    private val delegate: Completable = when (kind) {
        5 -> Completable.mergeArrayDelayError(*(source as Array<Completable>))
        else -> Completable.create(source as CompletableOnSubscribe)
    }

    override fun subscribeActual(observer: CompletableObserver) {
        delegate.subscribe(observer)
    }
}
