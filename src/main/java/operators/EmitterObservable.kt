/*
 * Wraps an ObservableOnSubscribe callback as an Observable, which subscribers use like any other.
 */
package operators

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.internal.operators.observable.ObservableCreate

/** RxJava's Observable.create over a subscribe callback. */
class EmitterObservable(val source: ObservableOnSubscribe<Any?>, val kind: Int) : Observable<Any?>() {
    override fun subscribeActual(observer: Observer<in Any?>) {
        // Each subscription builds a new ObservableCreate, so the source callback runs once per
        // subscriber.
        ObservableCreate(source).subscribe(observer)
    }
}
