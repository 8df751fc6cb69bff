/*
 * Merges two RxJava 3 sources; values from both pass on interleaved, as each arrives.
 */
package streams

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

/** Merges event streams into one. */
object Stream {
    @JvmStatic
    fun <T : Any> merge(first: ObservableSource<out T>, second: ObservableSource<out T>): Observable<T> =
        Observable.merge(first, second)
}
