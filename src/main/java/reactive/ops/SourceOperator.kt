package reactive.ops

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Function

/** Operators on a Single: kind 2 is onErrorReturn(mapper), the error's value in place of the error. */
class SourceOperator<T : Any>(val source: Single<T>, val step: Any, val kind: Int) : Single<T>() {
    @Suppress("UNCHECKED_CAST")
    private val delegate: Single<T> = source.onErrorReturn(step as Function<Throwable, T>)

    override fun subscribeActual(observer: SingleObserver<in T>) {
        delegate.subscribe(observer)
    }
}
