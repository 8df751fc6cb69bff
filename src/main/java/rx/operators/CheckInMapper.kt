package rx.operators

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Scheduler
import streams.CheckInObservable

// In rx/ rather than rx/operators/ (whose bundled operator copies stay out of the build).
/** RxJava 2's Completable.create under the name R8 merged it into (kind 0): the source is the on-subscribe handler. */
class CheckInMapper(private val source: Any?, private val kind: Int) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        Completable.create(source as CompletableOnSubscribe).subscribe(observer)
    }

    /** Kind 3 (the album's delete): the same Completable, subscribed on the given scheduler. */
    fun apply(scheduler: Scheduler): CheckInObservable = CheckInObservable(this, scheduler)
}
