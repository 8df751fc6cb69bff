package app.zalmevex.map

import android.view.View
import android.widget.TextView
import androidx.compose.runtime.MutableState
import barcodes.ScanResult
import callbacks.CompletionCallback
import dialog.CallbackLambda
import errors.ErrorPresenter
import extensions.performClickIfEnabled
import extensions.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livetracking.HttpsLiveLocation
import livetracking.RxLambdaAdapter
import livetracking.TrackingFailureType
import mappers.toConsistencyModel
import mappers.toLocationModel
import net.zalmevex.android.image.loader.ZalmevexImageLoader
import net.zalmevex.android.interactors.CircleInteractor
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.removeCircle
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView
import net.zalmevex.backend.api.dto.TrackingResponse
import org.json.JSONException
import org.json.JSONObject
import result.Failure
import outcome.Outcome
import result.Success
import polling.TrackingLambda
import scanner.ApiCallbackLambda
import app.scan.FlagResetCoroutine
import tracking.LiveLocationCallback
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Each kind selects one behaviour, and the five captured slots mean something different in each
 * branch. They are cast unchecked, so a wrong slot fails with ClassCastException only when the
 * function is invoked.
 */
class DispatchingFunction(
    @JvmField val capturedFirst: Any?,
    @JvmField val capturedSecond: Any?,
    @JvmField val capturedThird: Any?,
    @JvmField val capturedFourth: Any?,
    @JvmField val capturedFifth: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val holder = capturedFirst as s9.b_2<*>
            val fragment = capturedSecond as LocationTrackingFragment
            val progressBarDelegate = capturedThird
            val avatarViewDelegate = capturedFourth
            val headerDelegate = capturedFifth

            // The holder's item stays a sentinel until it has been bound
            val unset = s9.a_2.a
            val item = holder.a
            if (item === unset) {
                throw IllegalArgumentException("Item has not been set yet. That is an internal issue. Please report at https://github.com/sockeqwe/AdapterDelegates")
            }
            val user = (item as UserContainer).user
            val progressBar = (progressBarDelegate as Lazy<View>).value
            // The spinner shows whether a tracking request for this user is still pending, so a
            // recycled row gets the right state each time it is rebound.
            progressBar.setVisible(fragment.pendingRequests.contains(user.id))
            holder.itemView.setOnClickListener(ClickActionListener2(fragment, user, holder, progressBarDelegate, 0))

            // A pending title that matches this user triggers exactly one click. It is cleared
            // before the click, so later rebinds of the same row do not click again.
            if (fragment.pendingTitle == user.id) {
                fragment.pendingTitle = null
                holder.itemView.performClickIfEnabled()
            }

            val imageLoader = holder.b.getSystemService("system-service-feature-image-loader") as ZalmevexImageLoader
            imageLoader.load(user).into((avatarViewDelegate as Lazy<ZalmevexAvatarView>).value)
            val avatarView = avatarViewDelegate.value
            // The item is read and checked again before the icon is set, in the same way as the
            // first read.
            val boundItem = holder.a
            if (boundItem === unset) {
                throw IllegalArgumentException("Item has not been set yet. That is an internal issue. Please report at https://github.com/sockeqwe/AdapterDelegates")
            }
            avatarView.setIcon((boundItem as UserContainer).icon)
            (headerDelegate as Lazy<TextView>).value.text = user.name
            Unit
        }
        1 -> {
            val outcome = p1 as Outcome
            val interactor = capturedFirst as CircleInteractor

            if (outcome is Success) {
                val circle = capturedThird as CircleModel
                val id = circle.id
                val user = capturedSecond as UserModel
                val store = interactor.store
                // The circle is removed from the user's membership first, and only then is the
                // circle model deleted from the store.
                user.removeCircle(id, store, interactor.preferences)
                store.deleteModel(circle)
                (capturedFourth as CompletionCallback).call()
            } else {
                val error = (outcome as Failure).error
                (capturedFifth as ErrorPresenter).show(error)
            }
            Unit
        }
        2 -> {
            val response = p1 as TrackingResponse
            val user = capturedFirst as UserModel
            val callback = capturedSecond as LiveLocationCallback
            val liveLocation = capturedThird as HttpsLiveLocation
            val circleId = capturedFourth as String

            // Any status other than exactly lowercase "ok" counts as a failure, and that includes
            // null.
            if ("ok" != response.status) {
                ag.d_2.e("HttpsLiveLocation").h("Live tracking " + user.debugString() + " failed")
                val id = user.id
                val consistency = response.consistency
                val model = consistency?.toConsistencyModel()
                val type = response.type
                // A null or unrecognised type gives a null failure type rather than throwing.
                val failureType = TrackingFailureType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
                callback.onTrackingFailed(id, model, null, failureType)
            } else {
                ag.d_2.e("HttpsLiveLocation").h("Live tracking " + user.debugString() + " succeeded " + response)
                val tracking = response.tracking
                if (tracking != null) {
                    callback.onLocationsReceived(listOf(tracking.toLocationModel()))
                }
                // A null refreshing flag is treated as false, so no polling starts.
                if (response.refreshing == true) {
                    ag.d_2.e("HttpsLiveLocation").h("Start polling " + user.debugString())
                    // Poll maxCount times, spread evenly over maxTime seconds
                    val period = response.maxTime.toLong() / response.maxCount
                    val unit = TimeUnit.SECONDS
                    val scheduler = nb.e_2.b
                    Xa.c_2.a(unit, "unit is null")
                    Xa.c_2.a(scheduler, "scheduler is null")
                    // A negative period is clamped to zero for both timing arguments.
                    val ticks = eb.G_2(Math.max(0L, period), Math.max(0L, period), scheduler).l(response.maxCount.toLong())
                    val polled = eb.l_2(ticks, RxLambdaAdapter(TrackingLambda(liveLocation, user, circleId, capturedFifth as Date?, 9), 5), 3)
                    // Polled results pass through MappingFunction kind 22, which tests whether a
                    // list is non-empty.
                    val observed = eb.l_2(polled, RxLambdaAdapter(MappingFunction(22), 6), 1).g(Sa.b_2.a())
                    // Errors go to MappingFunction kind 21, which logs them under the
                    // HttpsLiveLocation tag.
                    observed.h(RxLambdaAdapter(CallbackLambda(callback, 8), 7), RxLambdaAdapter(MappingFunction(21), 0))
                }
            }
            Unit
        }
        else -> {
            // A null list throws here. An empty list yields no code, and nothing happens.
            val list = p1 as List<*>?
            val first = list!!.firstOrNull() as ScanResult?
            val code = first?.barcode?.rawValue()
            if (code != null && !code.isBlank()) {
                val lastCode = capturedSecond as MutableState<String?>
                // A code equal to the last accepted one is ignored, so repeated camera frames of
                // the same QR code do not trigger again.
                if (code != lastCode.value) {
                    val blank = code.isBlank()
                    val scope = capturedFirst as CoroutineScope
                    val job = capturedThird as MutableState<Job?>
                    var groupCode: String? = null
                    if (!blank) {
                        groupCode = try {
                            // A JSON object without GROUP_CODE gives null. Text that is not JSON
                            // is logged and also treated as null.
                            JSONObject(code).optString("GROUP_CODE", null)
                        } catch (e: JSONException) {
                            ag.d_2.c(e, "Failed to parse QR code data")
                            null
                        }
                    }
                    if (groupCode != null && groupCode.length != 0) {
                        // A group code was scanned: join unless a job is still running
                        val running = job.value
                        // At most one job runs at a time. lastCode changes only when a join
                        // actually starts, so a code scanned while a job is running can be picked
                        // up again later.
                        if (running == null || !running.isActive) {
                            lastCode.value = code
                            job.value = scope.launch(block = ApiCallbackLambda(capturedFifth as Function1<*, *>, code, null))
                        }
                    } else {
                        val running = job.value
                        if (running == null || !running.isActive) {
                            // Codes without a group code never update lastCode, so the same code
                            // can restart the flag reset after the previous job ends.
                            job.value = scope.launch(block = FlagResetCoroutine(capturedFourth as MutableState<*>, null))
                        }
                    }
                }
            }
            Unit
        }
    }
}
