package singles

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import java.util.concurrent.Callable

/**
 * A Single over the screens' sources, by kind: 2 an emitter source (SingleOnSubscribe, e.g. the last
 * device location), 4 a Callable run on subscription (e.g. a circle's data query).
 */
class MapSingle(val source: Any, val kind: Int) : Single<Any>(), reactive.SingleSource {
    @Suppress("UNCHECKED_CAST")
    override fun subscribeActual(observer: SingleObserver<in Any>) {
        val single: Single<Any> = when (kind) {
            2 -> Single.create(source as SingleOnSubscribe<Any>)
            else -> Single.fromCallable(source as Callable<Any>)
        }
        single.subscribe(observer)
    }
}
