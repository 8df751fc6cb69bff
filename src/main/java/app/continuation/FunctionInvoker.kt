/*
 * Calls a single-argument function reference chosen by an integer id. invoke switches on
 * functionId and casts the bound receiver and p1 to the types that id expects. Depending on the
 * id, it moves a map camera, forwards the argument to a function or view model, shows a toast, or
 * handles a scanned QR string and finishes the scanner activity. Ids whose branch throws
 * UnsupportedOperationException do nothing else, and a wrong receiver or argument type fails with
 * ClassCastException.
 */
package app.continuation

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.viewModelScope

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

import net.zalmevex.android.feature.starttracking.pseudolocating.PseudoUserLocateActivity
import net.zalmevex.android.onboarding.qr.scan.ScanQrInviteActivity

import org.json.JSONException
import org.json.JSONObject

import analytics.AnalyticsEvent
import camera.CameraUpdates
import lanmeren.ContactsPermissionPresenter
import country.chooser.Country
import app.deleteaccount.DeleteAccountViewModel
import app.profile.EmailChanged
import app.profile.NameChanged
import help.HelpLauncher
import locating.CameraZoom
import logging.AppLogger
import mapcallbacks.DispatchingCallback
import maplisteners.DispatchingListener
import paywall.OtherPlansViewModel
import paywall.PaywallEvent
import app.onboarding2.PaywallViewModel
import onboarding2.SubscribeEvent
import onboarding2.GetStartedViewModel
import strings.StringHelpers
import app.dialogs2.UserActionFragment
import android.app.Activity

class FunctionInvoker(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    id: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), kotlin.Function1<Any?, Any?> {
    /**
     * Picks the branch of invoke; it is fixed at construction from id and is kept apart from the
     * arity and flags passed to the superclass.
     */
    @JvmField
    val functionId: Int = id


    /**
     * Every branch that returns yields Unit, so callers rely only on its side effects.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (functionId) {
        0 -> throw UnsupportedOperationException("kind 0 is parked in FunctionInvokerParked.kt")
        1 -> throw UnsupportedOperationException("kind 1 is parked in FunctionInvokerParked.kt")
        2 -> throw UnsupportedOperationException("kind 2 is parked in FunctionInvokerParked.kt")
        3 -> {
            val pair = p1 as Pair<*, *>
            // receiver is the bound receiver given to the constructor; for id 3 it must be the
            // locating activity, and p1 a Pair of LatLng and CameraZoom.
            val activity = receiver as PseudoUserLocateActivity
            // Once an invite has been sent, the camera stays where it is.
            if (!activity.inviteSent) {
                val latLng = pair.first as LatLng
                Preconditions.checkNotNull(latLng, "location must not be null.")
                val zoom = (pair.second as CameraZoom).zoom
                // The listener and the animation callback get the same id, activity and pair, and
                // both calls are skipped when mapHelper is null.
                activity.mapHelper?.setListener(DispatchingListener(17, activity, pair))
                // Tilt and bearing are zero, so the camera looks straight down, north up, at the
                // pair's LatLng and zoom.
                activity.mapHelper?.animateCamera(
                    CameraUpdates.fromPosition(CameraPosition(latLng, zoom, 0.0f, 0.0f)),
                    DispatchingCallback(17, activity, pair)
                )
            }
            Unit
        }
        4 -> {
            (receiver as Function1<Any?, Any?>).invoke(p1)
            Unit
        }
        5 -> {
            (receiver as Function1<Any?, Any?>).invoke(p1)
            Unit
        }
        6 -> throw UnsupportedOperationException("kind 6 is parked in FunctionInvokerParked.kt")
        7 -> throw UnsupportedOperationException("kind 7 is parked in FunctionInvokerParked.kt")
        8 -> throw UnsupportedOperationException("kind 8 is parked in FunctionInvokerParked.kt")
        9 -> throw UnsupportedOperationException("kind 9 is parked in FunctionInvokerParked.kt")
        10 -> throw UnsupportedOperationException("kind 10 is parked in FunctionInvokerParked.kt")
        11 -> throw UnsupportedOperationException("kind 11 is parked in FunctionInvokerParked.kt")
        12 -> throw UnsupportedOperationException("kind 12 is parked in FunctionInvokerParked.kt")
        13 -> throw UnsupportedOperationException("kind 13 is parked in FunctionInvokerParked.kt")
        14 -> throw UnsupportedOperationException("kind 14 is parked in FunctionInvokerParked.kt")
        15 -> {
            // p1 is read as a string resource id: an Int or a Long both become the Int passed to
            // Toast.makeText.
            val messageRes = (p1 as Number).toInt()
            Toast.makeText((receiver as UserActionFragment).context, messageRes, Toast.LENGTH_SHORT).show()
            Unit
        }
        16 -> throw UnsupportedOperationException("kind 16 is parked in FunctionInvokerParked.kt")
        17 -> throw UnsupportedOperationException("kind 17 is parked in FunctionInvokerParked.kt")
        18 -> throw UnsupportedOperationException("kind 18 is parked in FunctionInvokerParked.kt")
        19 -> throw UnsupportedOperationException("kind 19 is parked in FunctionInvokerParked.kt")
        20 -> throw UnsupportedOperationException("kind 20 is parked in FunctionInvokerParked.kt")
        21 -> throw UnsupportedOperationException("kind 21 is parked in FunctionInvokerParked.kt")
        22 -> {
            // Ids 22 and 23 act alike: the argument must be a SubscribeEvent and goes to the view
            // model's onEvent.
            val event = p1 as SubscribeEvent
            (receiver as GetStartedViewModel).onEvent(event)
            Unit
        }
        23 -> {
            val event = p1 as SubscribeEvent
            (receiver as GetStartedViewModel).onEvent(event)
            Unit
        }
        24 -> throw UnsupportedOperationException("kind 24 is parked in FunctionInvokerParked.kt")
        25 -> throw UnsupportedOperationException("kind 25 is parked in FunctionInvokerParked.kt")
        else -> {
            // Reached for any id not listed, including negative ids and ids above 25; p1 must be
            // the scanned text.
            val data = p1 as String
            val qrScanFeedReceiver = receiver as ScanQrInviteActivity
            // flashState holds the last text handled, so repeated identical scans finish the
            // activity once; it is set before parsing, so a text that fails is not tried again.
            if (data != qrScanFeedReceiver.flashState) {
                qrScanFeedReceiver.flashState = data
                try {
                    var code: String? = null
                    try {
                        // With a null fallback, optString gives null when GROUP_CODE is absent.
                        code = JSONObject(data).optString("GROUP_CODE", null)
                    } catch (e: JSONException) {
                        // Malformed JSON is only logged; code stays null and the activity still
                        // returns RESULT_OK.
                        AppLogger.logException(e, "Failed to parse QR code data")
                    }
                    val bundle = Bundle()
                    bundle.putString("code", code)
                    val intent = Intent()
                    intent.putExtras(bundle)
                    qrScanFeedReceiver.setResult(Activity.RESULT_OK, intent)
                    qrScanFeedReceiver.finish()
                } catch (e: Exception) {
                    // Other failures while building or returning the result are logged rather than
                    // thrown.
                    AppLogger.logError(StringHelpers.join("parse qrcode error ", e.message))
                }
            }
            Unit
        }
    }
}
