package app.rx.subscribe

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource

/** Kind 0: the value of second, subscribed once first has completed (RxJava 2's Completable.andThen). */
class CombinedSingle<T>(val kind: Int, first: CompletableSource, second: SingleSource<T>) : Single<T>() {
    private val combined: Single<T> = Completable.wrap(first).andThen(second)

    override fun subscribeActual(observer: SingleObserver<in T>) {
        combined.subscribe(observer)
    }
}
