/*
 * Runs one of several actions chosen by an integer kind, with an untyped target and argument that
 * each branch casts to what it needs. Kind 6 passes an optional Intent to a FunctionInvoker, kind
 * 19 opens the soft keyboard for a view, and kind 26 releases a Surface and its SurfaceTexture.
 * Any kind without its own branch starts the back camera for QR scanning on a
 * ScanQrInviteActivity. Every other listed kind throws UnsupportedOperationException when run.
 */
package app.dispatch2

import app.continuation.FunctionInvoker
import app.support.CameraChoice
import app.support.UseCaseBuilder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import android.util.Pair
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import cameraconfig.ImageOutputOptions
import androidx.camera.lifecycle.ProcessCameraProvider
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.common.internal.M
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.common.util.concurrent.ListenableFuture
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Timer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import app.logging.Logger2
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.onboarding.qr.scan.ScanQrInviteActivity
import qrscanning.QrCodeAnalyzer

/**
 * The constructor does no checks: a target or argument of the wrong type for its kind fails with
 * ClassCastException only when run is called.
 */
class DispatchTask(
        val taskType: Int,
        val target: Any?,
        val argument: Any?) : Runnable {
    override fun run() {
        when(taskType) {
            0 -> throw UnsupportedOperationException("kind 0 is parked in DispatchTaskParked.kt")
            1 -> throw UnsupportedOperationException("kind 1 is parked in DispatchTaskParked.kt")
            2 -> throw UnsupportedOperationException("kind 2 is parked in DispatchTaskParked.kt")
            4 -> throw UnsupportedOperationException("kind 4 is parked in DispatchTaskParked.kt")
            5 -> throw UnsupportedOperationException("kind 5 is parked in DispatchTaskParked.kt")
            6 -> {
                val invoker = target as FunctionInvoker
                val intent = argument as Intent?
                invoker(intent)
            }
            7 -> throw UnsupportedOperationException("kind 7 is parked in DispatchTaskParked.kt")
            8 -> throw UnsupportedOperationException("kind 8 is parked in DispatchTaskParked.kt")
            9 -> throw UnsupportedOperationException("kind 9 is parked in DispatchTaskParked.kt")
            10 -> throw UnsupportedOperationException("kind 10 is parked in DispatchTaskParked.kt")
            11 -> throw UnsupportedOperationException("kind 11 is parked in DispatchTaskParked.kt")
            12 -> throw UnsupportedOperationException("kind 12 is parked in DispatchTaskParked.kt")
            13 -> throw UnsupportedOperationException("kind 13 is parked in DispatchTaskParked.kt")
            14 -> throw UnsupportedOperationException("kind 14 is parked in DispatchTaskParked.kt")
            15 -> throw UnsupportedOperationException("kind 15 is parked in DispatchTaskParked.kt")
            16 -> throw UnsupportedOperationException("kind 16 is parked in DispatchTaskParked.kt")
            17 -> throw UnsupportedOperationException("kind 17 is parked in DispatchTaskParked.kt")
            18 -> throw UnsupportedOperationException("kind 18 is parked in DispatchTaskParked.kt")
            19 -> {
                val activity = target as Activity
                // The View may be null and is passed as is; flags 0 asks the input method manager
                // for no extra show behavior.
                val view = argument as View?
                val service = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                (service as InputMethodManager).showSoftInput(view, 0)
            }
            20 -> throw UnsupportedOperationException("kind 20 is parked in DispatchTaskParked.kt")
            21 -> throw UnsupportedOperationException("kind 21 is parked in DispatchTaskParked.kt")
            22 -> throw UnsupportedOperationException("kind 22 is parked in DispatchTaskParked.kt")
            23 -> throw UnsupportedOperationException("kind 23 is parked in DispatchTaskParked.kt")
            24 -> throw UnsupportedOperationException("kind 24 is parked in DispatchTaskParked.kt")
            25 -> throw UnsupportedOperationException("kind 25 is parked in DispatchTaskParked.kt")
                    3 -> throw UnsupportedOperationException("kind 3 is parked in DispatchTaskParked.kt")
            // Both objects are released in this order, and neither can be used after this task
            // runs.
            26 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }
            else -> {
                // Any kind with no branch of its own, such as 27 or -1, ends up here, so its
                // target must be a future yielding a ProcessCameraProvider and its argument a
                // ScanQrInviteActivity.
                val cameraProviderFuture = target as ListenableFuture<*>
                val activity = argument as ScanQrInviteActivity

                // get blocks the calling thread until the provider is ready, and because it sits
                // outside the try, its failures leave run uncaught instead of being logged.
                val cameraBinder = cameraProviderFuture.get() as ProcessCameraProvider
                val imagePreview = UseCaseBuilder(2).buildPreview().also {
                    it.setSurfaceProvider(activity.cameraPreview.surfaceProvider)
                }
                val analysisBuilder = UseCaseBuilder(0)
                analysisBuilder.config.insertOption(ImageOutputOptions.ANALYSIS_OPTION, 0)
                val imageAnalyzer = analysisBuilder.buildAnalysis().also {
                    // Frame analysis runs on the activity's cameraExecutor, and QrCodeAnalyzer
                    // reports results through the activity's onDataScanned.
                    val analyzer = QrCodeAnalyzer(activity::onDataScanned)
                    it.setAnalyzer(activity.cameraExecutor, analyzer)
                }
                val cameraSelector = CameraChoice.DEFAULT_BACK_CAMERA
                try {
                    // Dropping earlier bindings first means a repeated start does not stack new
                    // use cases on top of ones that are still bound.
                    cameraBinder.unbindAll()
                    val camera = cameraBinder.bind(activity, cameraSelector, null, imagePreview, imageAnalyzer)
                    // The activity keeps the bound camera so it can use it later.
                    activity.camera = camera
                    val flashSwitcher = activity.flashSwitcher
                    val details = camera.cameraDetails()
                    val hasFlash = if (details != null) {
                        // If the characteristic is missing, the Boolean cast throws, the catch
                        // below logs it, and the flash switch keeps its old visibility.
                        details.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) as Boolean
                    } else {
                        false
                    }
                    // GONE hides the switch and also removes it from the layout.
                    flashSwitcher.visibility = if (hasFlash) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                    // Binding and flash errors are only logged, so activity.camera may already
                    // hold the new camera when a later step fails.
                    Logger2.log("startCamera error = ${e.message}")
                }
            }
        }
    }
}
