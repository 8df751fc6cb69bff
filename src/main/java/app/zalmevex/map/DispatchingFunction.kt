/*
 * Acts as a one-argument callback whose behaviour is picked by kind, using up to five captured
 * values cast per branch. Kind 1 handles the result of removing a circle. On success it unlinks
 * the circle from the user, deletes it from the store and fires a completion callback; otherwise
 * it shows the error. Kinds above 2 handle barcode scan results. They run at most one coroutine at
 * a time through a shared job state and remember the last group code submitted, so the same code
 * is not sent twice in a row.
 */
package app.zalmevex.map

import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.barcode.common.Barcode
import barcodes.barcode
import barcodes.rawValue
import callbacks.CompletionCallback
import dialog.CallbackLambda
import errors.ErrorPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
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
import scanner.ApiCallbackLambda
import app.scan.FlagResetCoroutine
import java.util.Date
import java.util.concurrent.TimeUnit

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
        0 -> throw UnsupportedOperationException("kind 0 is parked in DispatchingFunctionParked.kt")
        1 -> {
            val outcome = p1 as Outcome
            val interactor = capturedFirst as CircleInteractor

            // Any outcome that is not a Success is cast to Failure, so another Outcome subtype
            // would throw ClassCastException here.
            if (outcome is Success) {
                val circle = capturedThird as CircleModel
                val id = circle.id
                val user = capturedSecond as UserModel
                val store = interactor.store
                // The circle is unlinked from the user before its model is deleted from the same
                // store.
                user.removeCircle(id, store, interactor.preferences)
                store.deleteModel(circle)
                (capturedFourth as CompletionCallback).call()
            } else {
                val error = (outcome as Failure<*>).error
                (capturedFifth as ErrorPresenter).show(error)
            }
            Unit
        }
        2 -> throw UnsupportedOperationException("kind 2 is parked in DispatchingFunctionParked.kt")
        else -> {
            // The scan list must not be null; an empty list, or a barcode without a raw value,
            // leaves all state unchanged.
            val list = p1 as List<*>?
            val first = list!!.firstOrNull() as Barcode?
            val code = first?.barcode?.rawValue()
            if (code != null && !code.isBlank()) {
                val lastCode = capturedSecond as MutableState<String?>
                // A code equal to the last submitted one is ignored, so holding the camera on the
                // same QR code does not join again.
                if (code != lastCode.value) {
                    val blank = code.isBlank()
                    val scope = capturedFirst as CoroutineScope
                    val job = capturedThird as MutableState<Job?>
                    var groupCode: String? = null
                    if (!blank) {
                        // Example: the text {"GROUP_CODE":"AB12"} gives AB12, while plain text
                        // that is not JSON is logged and gives null.
                        groupCode = try {
                            JSONObject(code).optString("GROUP_CODE", null)
                        } catch (e: JSONException) {
                            ag.d_2.c(e, "Failed to parse QR code data")
                            null
                        }
                    }
                    if (groupCode != null && groupCode.length != 0) {
                        // A group code was scanned: join unless a job is still running
                        val running = job.value
                        // While a previous job is active the scan is dropped without being
                        // recorded, so the same code can be tried again later.
                        if (running == null || !running.isActive) {
                            lastCode.value = code
                            job.value = scope.launch(block = ApiCallbackLambda(capturedFifth as Function1<*, *>, code, null))
                        }
                    } else {
                        // lastCode is not updated on this path, so repeated scans of a code
                        // without a group code each launch the reset coroutine once the prior job
                        // has ended.
                        val running = job.value
                        if (running == null || !running.isActive) {
                            job.value = scope.launch(block = FlagResetCoroutine(capturedFourth as MutableState<*>, null))
                        }
                    }
                }
            }
            Unit
        }
    }
}
