package sources

import io.reactivex.Observable

/** The source that completes at once with nothing. */
object EmptyMaybe {
    @JvmField
    val INSTANCE: Observable<Any> = Observable.empty()
}
