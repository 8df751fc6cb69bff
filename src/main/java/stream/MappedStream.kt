package stream

import events.EventBus
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Predicate

/** Kind 1: the events dispatched on the bus from now on that pass the predicate (RxJava 2's filter). */
class MappedStream(source: EventBus.Dispatcher, predicate: Predicate<Any>, val kind: Int) : Observable<Any>() {
    private val events: Observable<Any> = source.events().filter(predicate)

    override fun subscribeActual(observer: Observer<in Any>) {
        events.subscribe(observer)
    }
}
