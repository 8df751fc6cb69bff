package reactive

import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe

/** RxJava 2's CompletableOnSubscribe under the name the merged callbacks implement. */
interface CompletionSource : CompletableOnSubscribe

/**
 * RxJava 2's Completable sources under the name the tracking upload calls: kind 0 is
 * Completable.create(onSubscribe), kind 5 runs the array's Completables together and fails after
 * all ended when one failed (Completable.mergeArrayDelayError).
 */
@Suppress("UNCHECKED_CAST")
fun CompletionSource(source: Any, kind: Int): Completable = when (kind) {
    5 -> Completable.mergeArrayDelayError(*(source as Array<Completable>))
    else -> Completable.create(source as CompletableOnSubscribe)
}
