package app.dispatch2

import activity.BackPressedDispatcher
import activity.HostActivity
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
import auth.TokenProvider
import cameraconfig.ImageOutputOptions
import cameraconfig.SessionCallback
import camerahw.CameraController
import camerahw.CameraInstance
import camerahw.CaptureResultDispatcher
import camerahw.CaptureResultListener
import camerahw.InternalState
import camerahw.ReleaseResolver
import cameraprovider.CameraBinder
import capturefailures.CaptureFailureInfo
import captureresults.CaptureInfo
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.common.internal.M
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import completion.Completer
import concurrent.CompletedFuture
import concurrent.FuturePropagation
import concurrent.ListenableTask
import core.AccessTokenAppIdPair
import core.AppEvent
import core.AppEventQueue
import core.AppEventStore
import core.Checks
import core.EventBuffer
import core.EventLogger
import core.FlushReason
import core.FutureHelpers
import crashshield.CrashShield
import dedup.EventDeduplicator
import executors.ExecutorProvider
import foreground.ForegroundRunnable
import futures.CancelledState
import futures.ResultFuture
import hashing.HashUtils
import indexing.EventForwarder
import indexing.IndexingTask
import indexing.ViewIndexer
import indexrequests.IndexRequestFactory
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Timer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import listeners.ScopeRegistry
import app.logging.Logger2
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.onboarding.qr.scan.ScanQrInviteActivity
import qrscanning.QrCodeAnalyzer
import registry.ListenerRegistry
import statelisteners.StateListener
import statetracking.StateTracker
import suggestions.ButtonEventProcessor
import viewtracking.ViewObserver
import work.WorkProcessor
import work.WorkRunner
import workids.WorkId

/**
 * Runs one of several jobs chosen by taskType. target and argument are cast to whatever that
 * branch expects, so a mismatched pair throws ClassCastException when run.
 */
class DispatchTask(
        val taskType: Int,
        val target: Any?,
        val argument: Any?) : Runnable {
    override fun run() {
        when(taskType) {
            0 -> {
                val callbacks = target as ArrayList<Pair<RequestCallback, RequestResponse>>
                val requests = argument as RequestBatch
                callbacks.forEach { pair -> pair.first.onCompleted(pair.second) }
                requests.callbacks.forEach { callback -> callback.onAllCompleted.run() }
            }
            1 -> {
                val accessTokenAppId = target as AccessTokenAppIdPair
                val appEvent = argument as AppEvent
                // When CrashShield has disabled this class, the event is dropped without being
                // queued.
                if (!CrashShield.isDisabled(AppEventQueue::class.java)) {
                    try {
                        val collection = AppEventQueue.collection
                        // Only the add is done under the collection lock; the count read below is
                        // taken outside it.
                        synchronized(collection) {
                            collection.bufferFor(accessTokenAppId)?.addEvent(appEvent)
                        }
                        // Example: with the flush behavior not 2, adding the 101st buffered event
                        // flushes at once. Otherwise only one delayed flush, 15 seconds out, is
                        // kept pending, and it is not rescheduled while one is pending.
                        if (AppEventSettings.flushBehavior() != 2 && AppEventQueue.collection.eventCount() > 100) {
                            AppEventQueue.flush(FlushReason.EVENT_THRESHOLD)
                        } else if (AppEventQueue.scheduledFlush == null) {
                            AppEventQueue.scheduledFlush =
                                    AppEventQueue.scheduler.schedule(AppEventQueue.flushTask, 15L, TimeUnit.SECONDS)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(AppEventQueue::class.java, e)
                    }
                }
            }
            2 -> {
                val accessTokenAppId = target as AccessTokenAppIdPair
                val appEvents = argument as EventBuffer
                if (!CrashShield.isDisabled(AppEventQueue::class.java)) {
                    try {
                        AppEventStore.persistEvents(accessTokenAppId, appEvents)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(AppEventQueue::class.java, e)
                    }
                }
            }
            3 -> {
                val context = target as Context
                val logger = argument as EventLogger

                // kitIds and kitEvents are parallel arrays. Index i names the class, its bundle
                // key and bit i of the mask, so reordering either array changes the stored mask.
                val kitIds = arrayOf("com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                        "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                        "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                        "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                        "com.android.billingclient.api.BillingClient",
                        "com.android.vending.billing.IInAppBillingService")
                val kitEvents = arrayOf("core_lib_included", "login_lib_included", "share_lib_included",
                        "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                        "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                        "billing_client_lib_included", "billing_service_lib_included")

                // Each kit class found on the classpath sets its bit in the mask
                val kit = Bundle()
                // Example: if only the Core and Login classes load, the mask is 0b11 = 3.
                var activatedKits = 0
                kitIds.forEachIndexed { index: Int, kitId: String ->
                    try {
                        Class.forName(kitId)
                    } catch (e: ClassNotFoundException) {
                        return@forEachIndexed
                    }

                    try {
                        kit.putInt(kitEvents[index], 1)
                        activatedKits = activatedKits or (1 shl index)
                    } catch (e: ClassNotFoundException) {
                    }
                }

                val reference = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                // The init event is logged only when the mask differs from the stored one. With no
                // kits found and nothing stored, both are 0 and nothing is logged.
                if (reference.getInt("kitsBitmask", 0) != activatedKits) {
                    reference.edit().putInt("kitsBitmask", activatedKits).apply()
                    logger.logEvent(kit, "fb_sdk_initialize")
                }
            }
            4 -> {
                val view = target as View
                val observer = argument as ViewObserver
                if (!CrashShield.isDisabled(ViewObserver::class.java)) {
                    try {
                        if (view is EditText) observer.processEditText(view)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(ViewObserver::class.java, e)
                    }
                }
            }
            5 -> {
                val processedEvents = argument as List<Int>
                val ignoredEvents = EventDeduplicator.ignoredEvents
                val eventId = target as Int
                // Ignored ids stop here. Ids in neither set change nothing.
                if (eventId in ignoredEvents) return
                val trackedEvents = EventDeduplicator.trackedEvents
                if (eventId in trackedEvents) {
                    // After five retries the pending list is dropped and the counter starts over
                    // instead of growing without end.
                    if (EventDeduplicator.retryCount >= 5) {
                        EventDeduplicator.pendingEvents().clear()
                        EventDeduplicator.retryCount = 0
                        return
                    }

                    // Inserting at index 0 puts the processed events, in their order, ahead of
                    // anything already pending.
                    EventDeduplicator.pendingEvents().addAll(0, processedEvents)
                    EventDeduplicator.retryCount++
                }
            }
            6 -> {
                val invoker = target as FunctionInvoker
                val intent = argument as Intent?
                invoker(intent)
            }
            7 -> {
                // Any Exception from the call fails the task instead of escaping the runnable.
                val source = argument as TaskCompletionSource<Any?>
                val messaging = target as FirebaseMessaging
                try {
                    source.setResult(messaging.a())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            8 -> {
                val source = argument as TaskCompletionSource<Any?>
                val provider = target as com.google.firebase.messaging.n_2
                try {
                    source.setResult(provider.a())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            9 -> {
                unregisterTask()
            }
            10 -> {
                val eventName = target as String
                val parameters = argument as Bundle
                if (!CrashShield.isDisabled(EventForwarder::class.java)) {
                    try {
                        val context = FacebookSdk.getApplicationContext()
                        AppEventsLogger(context).a.d(parameters, eventName)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(EventForwarder::class.java, e)
                    }
                }
            }
            11 -> {
                val indexer = target as ViewIndexer
                val indexingTask = argument as IndexingTask
                if (!CrashShield.isDisabled(ViewIndexer::class.java)) {
                    try {
                        // The existing timer is cancelled first, so only one indexing timer runs
                        // at a time. Clearing the digest makes the next tree upload even if it is
                        // unchanged.
                        try {
                            indexer.timer?.cancel()
                            indexer.previousDigest = null

                            val c = Timer()
                            val indexTask = indexingTask
                            // Runs immediately, then every 1000 ms at a fixed rate.
                            c.scheduleAtFixedRate(indexTask, 0L, 1000L)
                            indexer.timer = c
                        } catch (e: Exception) {
                            // Scheduling errors are only logged. Anything else thrown goes to
                            // CrashShield.
                            Log.e(ViewIndexer.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(ViewIndexer::class.java, e)
                    }
                }
            }
            12 -> {
                val tree = target as String
                val indexer = argument as ViewIndexer
                if (!CrashShield.isDisabled(ViewIndexer::class.java)) {
                    try {
                        val data = tree.toByteArray(Charsets.UTF_8)
                        val md5: String? = HashUtils.hash("MD5", data)
                        val token = TokenProvider.currentToken()
                        // Only send the tree when it changed since the last upload
                        if (md5 == null || md5 != indexer.previousDigest) {
                            // A null hash (hashing failed) never matches, so the tree is still
                            // sent.
                            indexer.processRequest(IndexRequestFactory.build(tree, token, FacebookSdk.b()), md5)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(ViewIndexer::class.java, e)
                    }
                }
            }
            13 -> {
                val activity = target as HostActivity
                val dispatcher = argument as BackPressedDispatcher

                activity.addObserverForBackInvoker(dispatcher)
            }
            14 -> {
                val activity = target as GroupActivity
                val frame = argument as FrameLayout
                val height = frame.height

                activity.adjustForPanelHeight(height)
            }
            15 -> {
                val processor = target as WorkProcessor
                val workId = argument as WorkId?

                processor.onWorkFinished(workId, false)
            }
            16 -> {
                val runner = target as WorkRunner
                val future = argument as ResultFuture

                // A cancelled runner's future cancels the dependent future too.
                if (runner.resultFuture.value is CancelledState) {
                    future.cancel(true)
                }
            }
            17 -> {
                val queriedEvent = target as String
                val buttonText = argument as String
                ButtonEventProcessor.process(queriedEvent, buttonText, FloatArray(0))
            }
            18 -> {
                val listeners = target as List<StateListener>
                val tracker = argument as StateTracker

                // The state is read per listener, so each one gets the value current at its own
                // turn.
                listeners.forEach { listener ->
                    val value = tracker.state
                    listener.currentValue = value
                    listener.onValueChanged(listener.key, value)
                }
            }
            19 -> {
                val activity = target as Activity
                val view = argument as View?
                val service = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                (service as InputMethodManager).showSoftInput(view, 0)
            }
            20 -> {
                val runnable = target as ForegroundRunnable
                val future = argument as ResultFuture

                // The foreground-info future is chained only while the runnable's own future is
                // not cancelled.
                if (runnable.future.value !is CancelledState) {
                    future.setFuture(runnable.worker.getForegroundInfoAsync())
                } else {
                    future.cancel(true)
                }
            }
            21 -> {
                // The callback is removed from both the set and the executor map so no executor
                // entry outlives its callback.
                val registry = (target as CameraController).callbackRegistry
                val callback = argument as SessionCallback?
                (registry.callbacks as HashSet<Any?>).remove(callback)
                (registry.executors as ArrayMap<Any?, Any?>).remove(callback)
            }
            22 -> {
                val callback = target as SessionCallback
                val info = argument as CaptureInfo?
                callback.onCaptureCompleted(info)
            }
            23 -> {
                val callback = target as SessionCallback
                val failure = argument as CaptureFailureInfo?
                callback.onCaptureFailed(failure)
            }
            24 -> {
                val dispatcher = target as CaptureResultDispatcher
                val result = argument as TotalCaptureResult?
                val finished = HashSet<CaptureResultListener>()
                val listeners = dispatcher.listeners as HashSet<CaptureResultListener>
                // Finished listeners are collected first and removed after the loop. Removing from
                // the HashSet while iterating would throw ConcurrentModificationException.
                listeners.forEach { listener ->
                    if (listener.onResult(result)) {
                        finished.add(listener)
                    }
                }
                if (!finished.isEmpty()) {
                    listeners.removeAll(finished)
                }
            }
            25 -> {
                val camera = target as CameraInstance
                val completer = argument as Completer?
                if (camera.releaseFuture == null) {
                    if (camera.state != 8) {
                        camera.releaseFuture = FutureHelpers.create(ReleaseResolver(camera, 0))
                    } else {
                        camera.releaseFuture = CompletedFuture.EMPTY
                    }
                }
                val releaseFuture = camera.releaseFuture
                // Release depends on the camera's current internal state
                when (InternalState.ordinalOf(camera.state)) {
                    0, 1 -> {
                        Checks.checkState(null, camera.activeSession == null)
                        camera.setState(7)
                        Checks.checkState(null, camera.isReadyToClose())
                        camera.finishClose()
                    }
                    // The close finishes here only if the pending open was actually cancelled.
                    2, 4, 5, 6 -> {
                        val cancelled = camera.pendingOpen.cancel()
                        camera.setState(7)
                        if (cancelled) {
                            Checks.checkState(null, camera.isReadyToClose())
                            camera.finishClose()
                        }
                    }
                    3 -> {
                        camera.setState(7)
                        camera.closeCamera()
                    }
                    else -> {
                        // Other states leave the camera as is, but the completer below is still
                        // tied to the release future.
                        camera.debugLog("release() ignored due to being in state: ".plus(InternalState.nameOf(camera.state)), null)
                    }
                }
                // Propagation runs on a direct executor, on whichever thread completes the future.
                FuturePropagation.propagate(true, releaseFuture, completer, ExecutorProvider.directExecutor())
            }
            26 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }
            else -> {
                val cameraProviderFuture = target as ListenableTask
                val activity = argument as ScanQrInviteActivity

                // get() blocks until the provider is ready. It sits outside the try, so its
                // failures are not caught here.
                val cameraBinder = cameraProviderFuture.get() as CameraBinder
                val imagePreview = UseCaseBuilder(2).buildPreview().also {
                    it.setSurfaceProvider(activity.cameraPreview.surfaceProvider)
                }
                val analysisBuilder = UseCaseBuilder(0)
                analysisBuilder.config.insertOption(ImageOutputOptions.ANALYSIS_OPTION, 0)
                val imageAnalyzer = analysisBuilder.buildAnalysis().also {
                    val analyzer = QrCodeAnalyzer(activity::onDataScanned)
                    it.setAnalyzer(activity.cameraExecutor, analyzer)
                }
                val cameraSelector = CameraChoice.DEFAULT_BACK_CAMERA
                try {
                    // Earlier use cases are unbound first so only this preview and analyzer stay
                    // bound.
                    cameraBinder.unbindAll()
                    val camera = cameraBinder.bind(activity, cameraSelector, null, imagePreview, imageAnalyzer)
                    activity.camera = camera
                    val flashSwitcher = activity.flashSwitcher
                    val details = camera.cameraDetails()
                    // Without camera details the flash switch is hidden.
                    val hasFlash = if (details != null) {
                        details.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) as Boolean
                    } else {
                        false
                    }
                    flashSwitcher.visibility = if (hasFlash) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                    Logger2.log("startCamera error = ${e.message}")
                }
            }
        }
    }

    /**
     * The three removals run under the task's lock, so other holders of that lock see the listener
     * either fully registered or fully gone.
     */
    private fun unregisterTask() {
        val registry = target as ListenerRegistry
        val listener = argument
        M.i(listener)
        synchronized((registry.task as com.google.firebase.storage.k_2).a) {
            (registry.handlers as HashMap<Any?, Any?>).remove(listener)
            (registry.queue as ConcurrentLinkedQueue<Any?>).remove(listener)
            ScopeRegistry.instance.remove(listener)
        }
    }
}
