/*
 * Adapts a Result callback to an RxJava CompletableEmitter, with kind picking among branches that
 * all complete on Success.
 */
package app.tracking.upload

import net.zalmevex.ReasonException
import io.reactivex.CompletableEmitter
import result.Failure
import result.Result
import result.Success

/**
 * Completes the emitter on success and fails it with the failure's reason otherwise.
 */
internal class EmitterCompletion(val emitter: CompletableEmitter, val kind: Int) : (Result<*>) -> Unit {
        override fun invoke(result: Result<*>) {
            when (kind) {
                // Kinds 0 to 4 throw NoWhenBranchMatchedException for a result that is neither
                // Success nor Failure.
                0, 1, 2, 3, 4 -> if (result is Success<*>) {
                    emitter.onComplete()
                } else if (result is Failure<*>) {
                    emitter.onError(ReasonException(result.reason))
                } else {
                    throw NoWhenBranchMatchedException()
                }
                // Kind 5 and any other kind cast every non-Success to Failure, so an unexpected
                // type raises ClassCastException here.
                5 -> if (result is Success<*>) emitter.onComplete() else emitter.onError(
                    ReasonException(
                        (result as Failure<*>).reason
                    )
                )
                else -> if (result is Success<*>) emitter.onComplete() else emitter.onError(
                    ReasonException(
                        (result as Failure<*>).reason
                    )
                )
            }
        }
    }
