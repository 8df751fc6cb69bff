package completables

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** RxJava's flatMapCompletable of a single (kind 3): the source's value mapped to the completable that follows. */
class ChainedCompletable(
    val kind: Int,
    val source: SingleSource<*>,
    val mapper: Function<Any, CompletableSource>
) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        @Suppress("UNCHECKED_CAST")
        val single = io.reactivex.Single.wrap(source as SingleSource<Any>)
        single.flatMapCompletable { value -> mapper.apply(value) }.subscribe(observer)
    }
}
