package maybe

import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.ObservableSource

/** The first value of a stream, or nothing when it completes empty (RxJava 2's firstElement). */
class FirstElementMaybe<T : Any>(source: ObservableSource<T>) : Maybe<T>() {
    private val first: Maybe<T> = Observable.wrap(source).firstElement()

    override fun subscribeActual(observer: MaybeObserver<in T>) {
        first.subscribe(observer)
    }
}
