package requests

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Maps each item of the source to a Completable with the mapper (an RxJava Function or a Kotlin
 * function) and completes when the source and every mapped Completable have.
 */
class MapRequest(private val source: ObservableSource<*>, private val mapper: Any) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) {
        Observable.wrap(source).flatMapCompletable { item ->
            @Suppress("UNCHECKED_CAST")
            when (mapper) {
                is Function<*, *> -> (mapper as Function<Any?, CompletableSource>).apply(item)
                else -> (mapper as (Any?) -> Any?).invoke(item) as CompletableSource
            }
        }.subscribe(observer)
    }
}
