/*
 * Bundles several one-argument callbacks into one Function1. The kind given at construction picks
 * the branch, and receiver is cast to the type that branch needs. Each invoke casts both receiver
 * and the argument, so a kind paired with the wrong objects fails with a ClassCastException at the
 * cast. Some branches return a value, such as trimmed text, a formatted entry, a list of locations
 * or an address line. The others only have side effects and return Unit.
 */
package dialog

import app.account2.AccountManager2
import app.account2.ConsistencyRepository
import android.location.Address
import android.widget.EditText
import app.continuation.FunctionInvoker
import app.core2.ProxyHolder
import invite.InputChanged
import app.listeners.CallbackDispatcher
import livedata.LiveDataSlot
import locate.LocateViewModel
import app.logging.Logger2
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.backend.api.dto.LocationModelResponse
import net.zalmevex.backend.api.dto.TrackingResponse
import rx.operators.CheckInMapper
import org.json.JSONException
import org.json.JSONObject
import app.remote.toLocationModel
import app.scan.GroupFragment
import com.google.mlkit.vision.barcode.common.Barcode
import app.wrapper.TaggedWrapper
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

class CallbackLambda(
    val receiver: Any?,
    val kind: Int,
) : Function1<Any?, Any> {

    // Each kind selects one callback; receiver is the object that callback captured.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any {
        return when (kind) {
            // Reads the field's current text without surrounding whitespace, so "  Bob " gives
            // "Bob" and a blank field gives "".
            0 -> (receiver as EditText).text.toString().trim()
            // Returns a CheckInMapper wrapping a dispatcher built from the repository receiver and
            // the ConsistencyModel argument; 28 and 0 are passed through unchanged.
            1 -> CheckInMapper(
                CallbackDispatcher(28, receiver as ConsistencyRepository, p0 as ConsistencyModel), 0
            )
            2 -> throw UnsupportedOperationException("kind 2 is parked in CallbackLambdaParked.kt")
            3 -> throw UnsupportedOperationException("kind 3 is parked in CallbackLambdaParked.kt")
            // An element that is the receiver itself prints as a label instead of calling
            // toString, which keeps a self-containing collection from recursing into its own
            // string form.
            4 -> if (p0 === receiver) "(this Collection)" else p0.toString()
            5 -> {
                val entry = p0 as Map.Entry<*, *>
                val key = entry.key
                val value = entry.value
                // Formats one map entry as key=value; for example, key "a" with value 1 gives
                // "a=1", a null key gives "null", and a key or value identical to the receiver map
                // prints "(this Map)".
                StringBuilder()
                    .append(if (key === receiver) "(this Map)" else key.toString())
                    .append('=')
                    .append(if (value !== receiver) value.toString() else "(this Map)")
                    .toString()
            }
            6 -> throw UnsupportedOperationException("kind 6 is parked in CallbackLambdaParked.kt")
            7 -> {
                val response = p0 as TrackingResponse
                Logger2.tag("HttpsLiveLocation").info(
                    "Polling for " + (receiver as UserModel).debugString() + " completed " + response
                )
                val tracking: LocationModelResponse? = response.tracking
                // Only status exactly "ok" with a tracking payload yields a one-element list; any
                // other status or a missing payload yields an empty list, so the caller always
                // gets a list.
                if ("ok" == response.status && tracking != null) {
                    listOf(tracking.toLocationModel())
                } else {
                    emptyList<Any>()
                }
            }
            8 -> {
                (receiver as TaggedWrapper).onLocationsUpdated(
                    p0 as MutableList<out Map<String, Any>>
                )
                Unit
            }
            9 -> {
                // Raises the error flag and posts a message resource id on the view model; the
                // argument is not used.
                val locateViewModel = receiver as LocateViewModel
                (locateViewModel.showError as LiveDataSlot).post(true)
                (locateViewModel.errorMessage as LiveDataSlot).post(
                    2131887068
                )
                Unit
            }
            10 -> throw UnsupportedOperationException("kind 10 is parked in CallbackLambdaParked.kt")
            11 -> throw UnsupportedOperationException("kind 11 is parked in CallbackLambdaParked.kt")
            12 -> {
                (receiver as FunctionInvoker).invoke(InputChanged(p0 as String))
                Unit
            }
            13 -> throw UnsupportedOperationException("kind 13 is parked in CallbackLambdaParked.kt")
            // The argument is the index of the address line to return.
            14 -> (receiver as Address).getAddressLine(p0 as Int)
            15 -> {
                (receiver as GroupFragment).showGroup(
                    try {
                        // Scanned text is parsed as JSON; a missing GROUP_CODE yields null through
                        // the fallback, and malformed JSON is logged and also yields null, so
                        // showGroup receives null in both cases.
                        JSONObject(p0 as String).optString("GROUP_CODE", null)
                    } catch (e: JSONException) {
                        Logger2.error(e, "Failed to parse QR code data")
                        null
                    }
                )
                Unit
            }
            else -> {
                // Any kind not listed above, such as 16, takes a list of barcodes; each barcode
                // with text forwards it to the holder's callback, and barcodes without text are
                // skipped.
                val proxyHolder = receiver as ProxyHolder
                (p0 as List<Barcode>).forEach {
                    it.holder.getTextData()?.let { text ->
                        (proxyHolder.callback as FunctionInvoker).invoke(text)
                    }
                }
                Unit
            }
        }
    }
}
