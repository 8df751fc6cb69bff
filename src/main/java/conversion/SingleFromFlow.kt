package conversion

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleSource

/** A Single's one item (or error) as an Observable. */
class SingleFromFlow<T>(private val source: SingleSource<T>, private val kind: Int) : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        Single.wrap(source).toObservable().subscribe(observer)
    }
}
