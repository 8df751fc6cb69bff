package reactive

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/**
 * A Single of the upload's outcome: kind 0 is the Completable source's toSingle(callable), kind 4
 * the Single source's doOnSuccess(consumer).
 */
class ResultSource(val kind: Int, val source: Any, val step: Any) : Single<Boolean>() {
    @Suppress("UNCHECKED_CAST")
    private val delegate: Single<Boolean> = when (kind) {
        0 -> (source as Completable).toSingle(step as Callable<Boolean>)
        else -> (source as Single<Boolean>).doOnSuccess(step as Consumer<in Boolean>)
    }

    override fun subscribeActual(observer: SingleObserver<in Boolean>) {
        delegate.subscribe(observer)
    }
}
