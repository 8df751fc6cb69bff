package stream

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.functions.Function

/** Kind 0: each value of source as the mapper turns it (RxJava 2's map); delivered on a scheduler by deliverOn. */
class PaywallEvent(source: ObservableSource<Any>, mapper: Function<Any, Any>, val kind: Int) : Observable<Any>() {
    private val mapped: Observable<Any> = Observable.wrap(source).map(mapper)

    override fun subscribeActual(observer: Observer<in Any>) {
        mapped.subscribe(observer)
    }

    fun deliverOn(scheduler: Scheduler): Observable<Any> = observeOn(scheduler)
}
