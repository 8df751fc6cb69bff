package maybe

import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.MaybeSource
import io.reactivex.functions.Predicate

/** The value of source when it passes the predicate, else nothing (RxJava 2's Maybe.filter). */
class FilteredMaybe<T : Any>(source: MaybeSource<T>, predicate: Predicate<in T>) : Maybe<T>() {
    private val filtered: Maybe<T> = Maybe.wrap(source).filter(predicate)

    override fun subscribeActual(observer: MaybeObserver<in T>) {
        filtered.subscribe(observer)
    }
}
