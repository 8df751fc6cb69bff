package streams

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Scheduler

/** A Completable subscribed on the given scheduler (RxJava 2's subscribeOn, under the name the album's delete uses). */
class CheckInObservable(private val source: CompletableSource, private val scheduler: Scheduler) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        Completable.wrap(source).subscribeOn(scheduler).subscribe(observer)
    }
}
