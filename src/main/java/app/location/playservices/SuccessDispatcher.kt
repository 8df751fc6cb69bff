/*
 * Routes a successful task result to one of several handler types chosen by kind, casting the
 * untyped target to match. Each kind must be paired with a matching target, or the cast throws
 * ClassCastException when the task succeeds. Any kind other than 0 to 11, negative ones included,
 * goes to CallbackLambda.
 */
package app.location.playservices

import app.actions.CallbackDispatcher
import app.actions.ResultHandler
import app.zalmevex.map.DispatchingFunction
import app.zalmevex.map.MappingFunction
import callbacks.ResultCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource
import io.ktor.client.HttpClientConfig
import dialog.CallbackLambda
import places.PlaceResultHandler
import places.PredictionHandler

class SuccessDispatcher(val target: Any?, val kind: Int): OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> (target as CallbackDispatcher).invoke(result)
            // Kind 1 also casts the result to HttpClientConfig, so a result of another type throws
            // here as well.
            1 -> (target as ResultHandler).invoke(result as HttpClientConfig<*>)
            2 -> (target as PredictionHandler).invoke(result)
            3 -> (target as PlaceResultHandler).invoke(result)
            4 -> (target as MappingFunction).invoke(result)
            // setResult throws IllegalStateException if this TaskCompletionSource has already been
            // completed.
            5 -> (target as TaskCompletionSource<Any?>).setResult(result)
            // Kinds 6 through 9 all invoke a ResultCallback the same way.
            6 -> {
                (target as ResultCallback).invoke(result)
            }
            7 -> {
                (target as ResultCallback).invoke(result)
            }
            8 -> {
                (target as ResultCallback).invoke(result)
            }
            9 -> {
                (target as ResultCallback).invoke(result)
            }
            10 -> (target as CallbackDispatcher).invoke(result)
            11 -> (target as DispatchingFunction).invoke(result)
            else -> (target as CallbackLambda).invoke(result)
        }
    }
}
