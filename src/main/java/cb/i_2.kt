package cb

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer

/** An observable handing on what its source emits (the log viewer's search text; kind 6). */
class i_2<T : Any>(private val source: ObservableSource<T>, private val kind: Int) : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        source.subscribe(observer)
    }
}
