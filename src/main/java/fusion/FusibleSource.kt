package fusion

import io.reactivex.Observable

/** A source that can hand itself on as an Observable directly, without a conversion step. */
interface FusibleSource<T> {
    fun fuse(): Observable<T>
}
