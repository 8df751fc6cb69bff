package flow

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** Kind 0: the Single that the mapper makes of source's value (RxJava 2's flatMap); delivered on a scheduler by deliverOn. */
class MappedSingle(source: SingleSource<out Any>, mapper: Function<in Any, out Any>, val kind: Int) : Single<Any>() {
    @Suppress("UNCHECKED_CAST")
    private val mapped: Single<Any> = Single.wrap(source as SingleSource<Any>).flatMap { mapper.apply(it) as SingleSource<Any> }

    override fun subscribeActual(observer: SingleObserver<in Any>) {
        mapped.subscribe(observer)
    }

    fun deliverOn(scheduler: Scheduler): Single<Any> = observeOn(scheduler)
}
