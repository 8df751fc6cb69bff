package reactive

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/** RxJava 2's SingleOnSubscribe under the name the merged callbacks implement. */
interface ResultSource : SingleOnSubscribe<Any?>

/**
 * A Single of the upload's outcome, under the name the tracking upload calls: kind 0 is the
 * Completable source's toSingle(callable), kind 4 the Single source's doOnSuccess(consumer).
 */
@Suppress("UNCHECKED_CAST")
fun ResultSource(kind: Int, source: Any, step: Any): Single<Boolean> = when (kind) {
    0 -> (source as Completable).toSingle(step as Callable<Boolean>)
    else -> (source as Single<Boolean>).doOnSuccess(step as Consumer<in Boolean>)
}
