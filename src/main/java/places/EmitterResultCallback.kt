package places

import io.reactivex.SingleEmitter
import net.zalmevex.ReasonException
import result.Failure
import result.Result
import result.Success

/** A backend call's result handed to a Single's emitter: its value, or the failure's reason. */
class EmitterResultCallback(@JvmField val emitter: SingleEmitter<Any?>, @JvmField val kind: Int) : (Result<*>) -> Unit {
    override fun invoke(result: Result<*>) {
        when (result) {
            is Success -> emitter.onSuccess(result.data as Any)
            is Failure -> emitter.tryOnError(ReasonException(result.reason))
        }
    }
}
