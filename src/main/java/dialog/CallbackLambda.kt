package dialog

import app.account2.AccountManager2
import app.account2.ConsistencyRepository
import android.location.Address
import android.widget.EditText
import app.continuation.FunctionInvoker
import app.core2.ProxyHolder
import deleteaccount.ConfirmationResult
import draw.ContentDrawScope
import functions.JoinGroupAction
import handles.CancelableHandle
import handles.CancelableHandleImpl
import invite.InputChanged
import app.listeners.CallbackDispatcher
import livedata.LiveDataSlot
import locate.LocateViewModel
import app.logging.Logger2
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.backend.api.dto.LocationModelResponse
import net.zalmevex.backend.api.dto.TrackingResponse
import app.onboarding3.OnboardingActivityCallable
import rx.operators.CheckInMapper
import org.json.JSONException
import org.json.JSONObject
import remote.toLocationModel
import app.scan.GroupFragment
import scanner.ScanItem
import state.LifecycleStateFlow
import app.wrapper.TaggedWrapper
import kotlin.jvm.internal.X_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

class CallbackLambda(
    val receiver: Any?,
    val kind: Int,
) : Function1<Any?, Any> {

    // Each kind selects one callback; receiver is the object that callback captured.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any {
        // Any kind outside 0..15 takes the last branch, which expects a ProxyHolder receiver;
        // other receivers throw ClassCastException.
        return when (kind) {
            0 -> (receiver as EditText).text.toString().trim()
            1 -> CheckInMapper(
                CallbackDispatcher(28, receiver as ConsistencyRepository, p0 as ConsistencyModel), 0
            )
            2 -> {
                (receiver as AccountManager2).apiClient.resetCredentials()
                // Branches with side effects return Unit so the result stays non-null Any.
                Unit
            }
            3 -> {
                (receiver as FunctionInvoker).invoke(
                    ConfirmationResult(p0 as Boolean)
                )
                Unit
            }
            // A collection containing itself prints a placeholder instead of recursing into its
            // own toString.
            4 -> if (p0 === receiver) "(this Collection)" else p0.toString()
            5 -> {
                val entry = p0 as Map.Entry<*, *>
                val key = entry.key
                val value = entry.value
                StringBuilder()
                    .append(if (key === receiver) "(this Map)" else key.toString())
                    .append('=')
                    .append(if (value !== receiver) value.toString() else "(this Map)")
                    .toString()
            }
            6 -> {
                val projection = p0 as KTypeProjection
                // Null variance marks a star projection.
                if (projection.variance == null) {
                    "*"
                } else {
                    val type = projection.type
                    val typeString = (type as? X_2)?.a(true) ?: projection.type.toString()
                    when (projection.variance) {
                        KVariance.INVARIANT -> typeString
                        KVariance.IN -> "in $typeString"
                        KVariance.OUT -> "out $typeString"
                        null -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            7 -> {
                val response = p0 as TrackingResponse
                Logger2.tag("HttpsLiveLocation").info(
                    "Polling for " + (receiver as UserModel).debugString() + " completed " + response
                )
                val tracking: LocationModelResponse? = response.tracking
                // Only status "ok" with tracking present gives a one-element list; anything else
                // gives an empty list, never null.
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
                val locateViewModel = receiver as LocateViewModel
                (locateViewModel.showError as LiveDataSlot).post(true)
                (locateViewModel.errorMessage as LiveDataSlot).post(
                    2131887068
                )
                Unit
            }
            10 -> {
                val scope = p0 as ContentDrawScope
                // Content is drawn only while the flow holds true; a non-Boolean value throws.
                if ((receiver as LifecycleStateFlow).getValue() as Boolean) {
                    scope.drawContent()
                }
                Unit
            }
            11 -> {
                Logger2.log("[FO] onFailedToShow: " + (p0 as String))
                (receiver as OnboardingActivityCallable).invoke()
                Unit
            }
            12 -> {
                (receiver as FunctionInvoker).invoke(InputChanged(p0 as String))
                Unit
            }
            13 -> {
                if ((p0 as JoinGroupAction).isSuccess()) {
                    // The handle may be null; it is cancelled only after a successful join.
                    val handle = receiver as CancelableHandle?
                    if (handle != null) {
                        (handle as CancelableHandleImpl).cancel()
                    }
                }
                Unit
            }
            // p0 is the address line index.
            14 -> (receiver as Address).getAddressLine(p0 as Int)
            15 -> {
                (receiver as GroupFragment).showGroup(
                    try {
                        // A missing GROUP_CODE and malformed JSON both pass null to showGroup.
                        JSONObject(p0 as String).optString("GROUP_CODE", null)
                    } catch (e: JSONException) {
                        Logger2.error(e, "Failed to parse QR code data")
                        null
                    }
                )
                Unit
            }
            else -> {
                val proxyHolder = receiver as ProxyHolder
                (p0 as List<ScanItem>).forEach {
                    // Scanned items whose holder has no text are skipped.
                    it.holder.getTextData()?.let { text ->
                        (proxyHolder.callback as FunctionInvoker).invoke(text)
                    }
                }
                Unit
            }
        }
    }
}
