/*
 * A single class implements RxJava, Play services, ads, activity-result and Facebook callback
 * interfaces, and each override routes on kind to a cast of target and a call on it. Nothing is
 * stored but target, kind and delegate, which holds the same object, so the caller must pick kind
 * so that the cast in the matching branch fits target. Several methods ignore kind: then reads
 * only the task, while onActivityResult, subscribe and onCompleted each cast target to one fixed
 * type. commitContent is a plain method that delivers keyboard content to target as a View.
 */
package app.adapter2

import callbacks2.Action
import app.support.CommonUtils
import app.ads.AdRevenueData
import analytics2.Event
import android.content.ClipData
import android.location.Address
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import dialog.CallbackLambda
import dialog.EditDialogValidator
import app.activities.listeners.CheckInResultCallback
import app.activities.listeners.GroupActivityConsumer
import app.continuation.FunctionInvoker
import app.logging.Logger2
import app.zalmevex.map.MappingFunction
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.model.ImageModel
import net.zalmevex.android.model.LocationModel
import app.account2.ConsistencyRepository
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.account2.AvatarUploader
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.errorreport.ErrorReportData
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.io.IOException

/**
 * One class behind many small callbacks: [kind] selects the behaviour and [target] is the captured object.
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : Predicate<Any>, Function<Any, Any?>, FeatureManager.Callback, Continuation<Bundle, String>, Consumer<Any?>, ActivityResultCallback<Any?>, OnPaidEventListener, MaybeOnSubscribe<Any> {
    /** The captured object under the name the image grid's tap reads it by (ItemClickListener kind 3). */
    @JvmField
    val delegate: Any? = target

    /**
     * Kind 0 and any unlisted kind cast target to MappingFunction and unbox its result as Boolean,
     * while kind 8 hands the argument as a String to an EditDialogValidator.
     */
    override fun test(arg0: Any): Boolean = when (kind) {
        0 -> (target as MappingFunction).invoke(arg0) as Boolean
        8 -> (target as EditDialogValidator).invoke(arg0 as String)
        else -> (target as MappingFunction).invoke(arg0) as Boolean
    }

    override fun then(task: Task<Bundle>): String {
        // getResult rethrows an IOException the task failed with, and a null bundle is treated as
        // the service being unavailable.
        val result = task.getResult(IOException::class.java) ?: throw IOException("SERVICE_NOT_AVAILABLE")
        // The registration id wins over every other key, so a bundle holding both it and error
        // still succeeds.
        val registrationId = result.getString("registration_id")
        if (registrationId != null) {
            return registrationId
        }
        // Checked second, an unregistered value is also returned as the result string.
        val unregistered = result.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }
        val error = result.getString("error")
        // RST maps to its own message, INSTANCE_ID_RESET, and any other error string becomes the
        // exception message as is.
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (error != null) {
            throw IOException(error)
        }
        // This is reached only when none of the three keys is present, and the Throwable adds a
        // stack trace to the warning before the call fails.
        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    /**
     * Kind 1 casts the result to Unit and kinds 11 and 13 cast it to String, so a wrong result
     * type fails there with ClassCastException; unlisted kinds return the CallbackLambda result
     * uncast.
     */
    override fun apply(arg0: Any): Any? = when (kind) {
        1 -> (target as MappingFunction).invoke(arg0) as Unit
        11 -> (target as MappingFunction).invoke(arg0) as String
        12 -> (target as EditDialogValidator).invoke(arg0 as String)
        13 -> (target as CallbackLambda).invoke(arg0) as String
        // The formatted address is written into the captured LocationModel, and that same model is
        // returned so the chain carries it on.
        16 -> run {
            val formatted = CommonUtils.formatAddress(arg0 as Address)
            val model = target as LocationModel
            model.setAddress(formatted)
            model
        }
        17 -> throw UnsupportedOperationException("kind 17 is parked in CallbackAdapterParked.kt")
        else -> (target as CallbackLambda).invoke(arg0)
    }

    /**
     * The result is true only when the view consumed everything, since performReceiveContent
     * returns the part it did not take, or null when it took all of it.
     */
    fun commitContent(contentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        var linkUri = opts
        if (Build.VERSION.SDK_INT >= 25) {
            // Flag bit 1 asks for the keyboard's read permission, and on API 25 and above a failed
            // grant returns false before anything is delivered.
            if (flags and 1 != 0) {
                try {
                    contentInfo.requestPermission()
                } catch (e: Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                    return false
                }
                val inputContentInfo = contentInfo.unwrap()
                // The caller's bundle is copied rather than changed, and the copy, holding the
                // unwrapped platform object, replaces opts as the extras passed on.
                val extras = if (linkUri == null) Bundle() else Bundle(linkUri)
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo as Parcelable)
                linkUri = extras
            }
        }
        val description = contentInfo.description
        val ref = contentInfo.contentUri
        // The clip has one item, the content URI, and the description supplies its MIME types.
        val clip = ClipData(description, ClipData.Item(ref))
        // The builder picks the API 31+ or the older form itself; it is given the clip and type 2
        // (a keyboard).
        val b = ContentInfoCompat.Builder(clip, 2)
        b.setLinkUri(contentInfo.linkUri)
        b.setExtras(linkUri)
        return ViewCompat.performReceiveContent(target as View, b.build()) == null
    }

    override fun onPaidEvent(arg0: AdValue) {
        when (kind) {
            // Both branches convert micros to the currency unit, so 2,500,000 micros gives 2.5.
            28 -> {
                // A null callback drops the event, and placement and format are fixed to paywall
                // and fullscreen.
                val c = target as ((AdRevenueData) -> Unit)?
                if (c != null) {
                    val value = arg0.valueMicros / 1_000_000.0
                    val currency = arg0.currencyCode
                    c(AdRevenueData(value, currency, "paywall", "fullscreen"))
                }
            }
            else -> {
                val q = target as GroupActivityConsumer
                val value = arg0.valueMicros / 1_000_000.0
                val currency = arg0.currencyCode
                val data = AdRevenueData(value, currency, "tab_screen", "native")
                val activity = q.target
                Logger2.debug("[FO] onPaid banner : %s", data)
                // Revenue is tracked only when the remote config flag for the tab-screen native
                // banner allows it, while the debug log above is written either way.
                if (activity.remoteConfig.adsConfig().tabScreensNativeBanner.trackAnalytic) {
                    activity.analytics.trackAdRevenue(data)
                    // The same revenue goes out twice, once as AdRevenueData and once as
                    // af_ad_revenue with the value rendered as text, so 2.5 becomes "2.5".
                    activity.analytics.track(Event("af_ad_revenue", mapOf(Pair("value", value.toString()), Pair("placement", "tab_screen"), Pair("ad_format", "native"), Pair("currency", currency))))
                }
            }
        }
    }

    override fun onActivityResult(arg0: Any?) {
        // target is a Compose State whose value is a function, read at result time, so whatever
        // function the state holds then receives the result.
        val flow = target as State<*>
        (flow.value as (Any?) -> Any?).invoke(arg0)
    }

    override fun subscribe(arg0: MaybeEmitter<Any>) {
        val consistency = target as ConsistencyRepository
        val cons = consistency.current()
        // With no consistency the Maybe completes empty; otherwise the value is passed to the
        // repository's update before it is emitted.
        if (cons == null) {
            Logger2.tag("ConsistencyInteractor").info("No consistency since no account")
            arg0.onComplete()
            return
        }
        consistency.update(cons)
        arg0.onSuccess(cons)
    }

    override fun accept(arg0: Any?) {
        when (kind) {
            // Kinds 9 and 10 make the same FunctionInvoker call, and unlisted kinds ignore the
            // argument and just call the Action.
            9, 10 -> (target as FunctionInvoker).invoke(arg0)
            18, 25 -> {
                // The throwable is wrapped as FamilonetException before kind 18 hands it to the
                // check-in callback.
                val e = FamilonetException(arg0 as Throwable)
                if (kind == 18) (target as CheckInResultCallback).consume(e) else throw UnsupportedOperationException("kind 25 is parked in CallbackAdapterParked.kt")
            }
            // An uploaded image: the image changes are announced.
            22 -> (target as AvatarUploader).changes.notifyChanged()
            23 -> throw UnsupportedOperationException("kind 23 is parked in CallbackAdapterParked.kt")
            24 -> throw UnsupportedOperationException("kind 24 is parked in CallbackAdapterParked.kt")
            else -> (target as Action).call()
        }
    }

    override fun onCompleted(arg0: Boolean) {
        // Only a true result leads to a report built from target as a String, and any Exception
        // while building or saving it is swallowed rather than thrown from the callback.
        val tag = target as String
        if (arg0) {
            try {
                val report = ErrorReportData(tag)
                // A valid report (message and timestamp) is written to its file.
                if (report.isValid) {
                    report.save()
                }
            } catch (e: Exception) {
                // a report that cannot be written is dropped
            }
        }
    }
}
