package locate

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit

/**
 * A view model's event stream under the names R8 gave RxJava's operators: g observeOn,
 * k subscribeOn, a delay, i subscribe.
 */
open class EventStream<T : Any>(val source: Observable<T>) {
    fun g(scheduler: Scheduler): EventStream<T> = EventStream(source.observeOn(scheduler))

    fun k(scheduler: Scheduler): EventStream<T> = EventStream(source.subscribeOn(scheduler))

    fun a(time: Long, unit: TimeUnit): EventStream<T> = EventStream(source.delay(time, unit))

    fun i(observer: Observer<in T>) {
        source.subscribe(observer)
    }
}

/** An event stream the view model feeds: c(value) and emit(value) send the value on. */
class EventSlot<T : Any>(private val subject: Subject<T> = PublishSubject.create()) : EventStream<T>(subject) {
    fun c(value: T) {
        subject.onNext(value)
    }

    fun emit(value: T) {
        subject.onNext(value)
    }
}
