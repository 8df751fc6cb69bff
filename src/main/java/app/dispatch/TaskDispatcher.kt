/*
 * TaskDispatcher is one class that plays many unrelated callback and helper roles, chosen by the
 * integer kind set in its constructor. Each constructor fills the three untyped slots first,
 * second and third, and each method casts those slots to the types its role expects. A method
 * called on an instance built for another role fails with a ClassCastException. The roles cover
 * constraint-layout measuring, upload-result handling, telemetry logging, reflective instance
 * allocation, view-model lookup, login user-id callbacks, location gating, future callbacks, image
 * type detection and decoding, draw-layer creation and transport-context building. fallbackEnabled
 * in the companion is shared by every instance.
 */
package app.dispatch

import app.account2.ConsistencyInteractor
import app.common.hasAnyLocationPermission
import app.di.DeviceInfo
import app.facebook.UserInfoCallback
import app.facebook.login.LoginHandler
import app.facebook.login.LoginOutcome
import app.facebook.login.LoginRequest
import app.facebook.login.OutcomeCode
import app.images.engine.ImageJob
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.request.ResourceCallback
import app.layout.LayoutContainer
import app.layout.LayoutWidget
import app.layout.measure.LayoutMeasureParams
import app.layout.solver.LayoutMeasurer
import app.runnables.DispatchRunnable
import app.scheduling.ScheduledHandlerFuture
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.facebook.FacebookException
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject
import app.graphics.CacheConfig
import app.graphics.CanvasBox
import app.graphics.DrawLayerContext
import app.graphics.LayerSupport
import app.graphics.container.LayerContainer
import app.graphics.container.LayerContainerView
import app.graphics.context.ScopeDrawContext
import app.graphics.layer.Api29LayerImpl
import app.graphics.layer.DrawLayer
import app.graphics.layer.DrawLayerImpl
import app.graphics.layer.FallbackLayerImpl
import app.graphics.layer.ViewBackedLayerImpl
import app.graphics.scope.DrawScopeImpl
import android.view.ViewGroup
import app.units.CacheFactory
import app.units.CacheStrategy
import android.os.Build
import app.measurement.DeferredTask
import app.measurement.MeasurementCore
import app.measurement.MeasurementFlags
import app.measurement.QueuedBatch
import app.measurement.SgtmUploadListener
import app.measurement.SgtmUploadRow
import app.measurement.SgtmUploader
import app.measurement.TelemetryFailureListener
import app.measurement.UploadListener
import app.measurement.UploadService
import app.measurement.UploadStatus
import app.measurement.UploadStatusRecord
import android.os.SystemClock
import com.google.android.gms.common.internal.MethodInvocation
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.TelemetryLogging
import com.google.android.gms.common.internal.TelemetryLoggingClient
import com.google.android.gms.common.internal.TelemetryLoggingOptions
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import app.location.playservices.ActionDispatcher
import app.location.playservices.LocationRequestFunction
import app.location.playservices.PlayServicesLocationProvider
import app.logging.Logger2
import app.zalmevex.dispatch.ActionRunner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.os.ParcelFileDescriptor
import android.view.Surface

import androidx.camera.core.CameraControl.OperationCanceledException
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.futures.Futures
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measure
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measurer
import androidx.core.util.Preconditions
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

import com.airbnb.lottie.model.content.Mask
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.util.ByteBufferUtil
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportContext
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator

import io.reactivex.Observable
import io.reactivex.Single

import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.Objects
import java.util.concurrent.CancellationException

import kotlin.reflect.KClass

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.feature.permissions.PermissionsHandler
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.feature.feedback.SendFeedbackTask
import android.app.Application

class TaskDispatcher : UserInfoCallback, FutureCallback<Any?>, SgtmUploadListener, UploadListener, CallbackToFutureAdapter.Resolver<Any?>, ObjectConstructor<Any?>, DrawLayerContext {

    // kind selects which role the three untyped slots play
    public val kind: Int
    /**
     * Slot meanings depend on kind. For example, kind 19 holds a widget list in first, a reusable
     * Measure in second and the container in third.
     */
    public var first: Any? = null
    public var second: Any? = null
    public var third: Any? = null

    /**
     * Leaves all three slots null, so the caller must assign whatever the chosen role reads before
     * calling its methods.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    private fun noOp() {}

    private fun doNothing() {}

    /**
     * Rebuilds the list in first from scratch on every call, keeping each child whose horizontal
     * or vertical behaviour is MATCH_CONSTRAINT. A child that matches on both axes is still added
     * once. requireNonNull throws a NullPointerException when the container has no dependency
     * graph.
     */
    fun collectVariableWidgets(container: ConstraintWidgetContainer) {
        val variableWidgets = first as ArrayList<Any?>
        variableWidgets.clear()
        val size = container.mChildren.size
        for (i in 0 until size) {
            val widget = container.mChildren[i] as ConstraintWidget
            val modes = widget.mListDimensionBehaviors
            val mode = modes[0]
            val matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT
            if (mode == matchConstraint || modes[1] == matchConstraint) {
                variableWidgets.add(widget)
            }
        }
        Objects.requireNonNull(container.mDependencyGraph)
    }

    /**
     * Synchronized so the time check and the log call run as one step per instance. third holds
     * the time of the last report, and -1 means none yet. The method returns early when the last
     * report is within 1,800,000 ms (30 minutes). For example, last = 1,000,000 and now =
     * 2,000,000 gives a difference of 1,000,000, which is within the window, so nothing is logged.
     * This method never writes the AtomicLong itself; it only hands this instance and currentMs to
     * the failure listener.
     */
    @Synchronized
    fun reportIfStale(
        versionCodeForPackage: Int,
        packageUid: Int,
        elapsedRealtime: Long,
        signature: Long
    ) {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten or stretch the
        // 30-minute window.
        val currentMs = SystemClock.elapsedRealtime()
        val atomicLong: AtomicLong = third as AtomicLong
        if (atomicLong.get() != -1L && currentMs - atomicLong.get() <= 1800000L) {
            return
        }
        (second as TelemetryLoggingClient).log(
            TelemetryData(
                0, Arrays.asList(
                    MethodInvocation(
                        36301, versionCodeForPackage, 0, elapsedRealtime,
                        signature, null, null, 0, packageUid
                    )
                )
            )
        ).addOnFailureListener(TelemetryFailureListener(this, currentMs))
    }

    /**
     * Kind 15 hands the result, with the row ids in second, to handleUploadResult. Any other kind,
     * such as kind 16, treats second as a QueuedBatch. In that case the batch is deleted on
     * success, or its retry count is raised on failure.
     */
    override fun onUploadComplete(
        backendName: String?,
        responseCode: Int,
        exception: IOException?,
        data: ByteArray?,
        headers: Map<*, *>?
    ) {
        when (kind) {
            15 -> (third as UploadService).handleUploadResult(true, responseCode, exception, data, first as String, second as java.util.ArrayList<Long>)
            else -> {
                val service: UploadService = third as UploadService
                // The thread check and the readiness check run before any database access, and
                // either can throw before the try block starts.
                service.worker().checkOnThread()
                service.checkReady()
                try {
                    var body: ByteArray? = data
                    // A null body is replaced with an empty array, so the failure path can always
                    // build a preview and body!! cannot throw.
                    if (data == null) {
                        body = ByteArray(0)
                    }

                    val batchId: Long = (second as QueuedBatch).id
                    val appId: String = first as String

                    // Success needs both a 200 or 204 status and no exception. For example, a 200
                    // that arrives with an IOException is handled as a failure.
                    if ((responseCode == 200 || responseCode == 204) && exception == null) {
                        val database = service.database
                        UploadService.checkInitialized(database)
                        database.deleteQueueEntry(batchId)

                        service.log().verbose.logArgs(appId, "Successfully uploaded batch from upload queue. appId, status", responseCode)

                        val network = service.network
                        UploadService.checkInitialized(network)
                        // When more uploads are pending for the same appId and the network is up,
                        // they are sent at once instead of being scheduled.
                        if (network.isConnected()) {
                            val pendingDatabase = service.database
                            UploadService.checkInitialized(pendingDatabase)
                            if (pendingDatabase.hasPendingUploads(appId)) {
                                service.uploadPendingFor(appId)
                                // This early return skips scheduleUpload, but the finally block
                                // still runs.
                                return
                            }
                        }

                        service.scheduleUpload()
                        return
                    }

                    val text: String = String(body!!, StandardCharsets.UTF_8)
                    // Only the first 32 characters of the response go into the log. For example, a
                    // 100-character body logs 32 characters, and a 10-character body logs all 10.
                    val preview: String = text.substring(0, Math.min(32, text.length))

                    service.log().warn.logThreeArgs(
                        "Network upload failed. Will retry later. appId, status, error",
                        appId,
                        responseCode, exception ?: preview
                    )

                    val database = service.database
                    UploadService.checkInitialized(database)
                    database.incrementRetryCount(batchId)

                    service.scheduleUpload()
                } finally {
                    service.uploading = false
                    service.onUploadFinished()
                }
            }
        }
    }

    /**
     * Kind 19 role. It reuses the single Measure in second for every call, so calls must not
     * overlap. It fills the Measure with the widget's behaviours, current size and strategy, asks
     * the measurer, writes the measured size and baseline back to the widget, and returns whether
     * the measurer asked for another solver pass.
     */
    fun measureWidget(strategy: Int, measurer: Measurer, widget: ConstraintWidget): Boolean {
        val modes = widget.mListDimensionBehaviors
        val horizontal = modes[0]
        val params: Measure = second as Measure
        params.horizontalBehavior = horizontal
        val vertical = modes[1]
        params.verticalBehavior = vertical
        params.horizontalDimension = widget.width
        params.verticalDimension = widget.height
        params.measuredNeedsSolverPass = false
        params.measureStrategy = strategy

        val matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT
        val verticalMatch = vertical == matchConstraint
        // A ratio side is a side whose behaviour is MATCH_CONSTRAINT while the widget has a
        // positive dimension ratio. For example, a ratio of 1.5 with a horizontal MATCH_CONSTRAINT
        // makes horizontalRatio true.
        val horizontalRatio = horizontal == matchConstraint && widget.mDimensionRatio > 0.0f
        val verticalRatio = verticalMatch && widget.mDimensionRatio > 0.0f

        val fixed = DimensionBehaviour.FIXED
        val defaults = widget.mResolvedMatchConstraintDefault
        // Only a ratio side whose resolved match-constraint default is 4 is passed to the measurer
        // as FIXED. The widget's own behaviour list is not changed.
        if (horizontalRatio && defaults[0] == 4) {
            params.horizontalBehavior = fixed
        }
        if (verticalRatio && defaults[1] == 4) {
            params.verticalBehavior = fixed
        }

        measurer.measure(widget, params)

        widget.setWidth(params.measuredWidth)
        widget.setHeight(params.measuredHeight)
        widget.setHasBaseline(params.measuredHasBaseline)
        widget.setBaselineDistance(params.measuredBaseline)
        // This overrides the flag set two lines above, so hasBaseline ends up true only for a
        // positive baseline distance. For example, measuredHasBaseline = true with a baseline of 0
        // leaves it false.
        widget.setHasBaseline(params.measuredBaseline > 0)

        // The strategy is reset so the next call starts from 0 unless it sets a strategy itself.
        params.measureStrategy = 0
        return params.measuredNeedsSolverPass
    }

    /**
     * Same flow as measureWidget, but for LayoutWidget and the LayoutMeasureParams in second (kind
     * 29). flexInstance is passed as the strategy and reset to false afterwards. The method
     * returns needsResolve as the measurer left it.
     */
    fun measureChild(measurer: LayoutMeasurer, widget: LayoutWidget, flexInstance: Boolean): Boolean {
        val params: LayoutMeasureParams = second as LayoutMeasureParams
        val horizontalMode = widget.sizeModes[0]
        params.horizontalMode = horizontalMode

        val verticalMode = widget.sizeModes[1]
        params.verticalMode = verticalMode

        params.horizontalValue = widget.currentWidth()
        params.verticalValue = widget.currentHeight()

        params.needsResolve = false

        params.strategy = flexInstance

        // mode 3 means the dimension follows the constraints
        val horizontalMatch = (params.horizontalMode == 3)
        val verticalMatch = (params.verticalMode == 3)

        val horizontalRatio = horizontalMatch && widget.ratio > 0.0f
        val verticalRatio = verticalMatch && widget.ratio > 0.0f

        val shouldResize = widget.matchDefaults

        // A mode-3 side with a positive ratio and a match default of 4 is sent to the measurer as
        // mode 1, while widget.sizeModes stays as it was.
        if (horizontalRatio && shouldResize[0] == 4) {
            params.horizontalMode = 1
        }

        if (verticalRatio && shouldResize[1] == 4) {
            params.verticalMode = 1
        }

        measurer.measure(widget, params)

        widget.setWidth(params.measuredWidth)
        widget.setHeight(params.measuredHeight)
        widget.hasBaseline = params.measuredHasBaseline
        widget.baseline = params.measuredBaseline
        // As in measureWidget, the final baseline flag depends only on the measured baseline being
        // greater than 0.
        widget.hasBaseline = params.measuredBaseline > 0

        params.strategy = false
        val needsLayout = params.needsResolve

        return needsLayout
    }

    /**
     * first is the uploader, second an AtomicReference used to publish the outcome, and third the
     * row. The status is SUCCESS for 200, 204 or 304 without an exception. Otherwise it is BACKOFF
     * or FAILURE, chosen by the backoff flag.
     */
    override public fun onUploadResponse(pathId: Int, exception: IOException?, flag: ByteArray?) {
        val uploader: SgtmUploader = first as SgtmUploader
        uploader.checkOnWorkerThread()
        val row: SgtmUploadRow = third as SgtmUploadRow
        val status: UploadStatus

        if ((pathId == 200 || pathId == 204 || pathId == 304) && exception == null) {
            val core: MeasurementCore = uploader.host as MeasurementCore
            val log = core.log
            MeasurementCore.checkInitialized(log)
            log.verbose.logArg(row.rowId, "[sgtm] Upload succeeded for row_id")

            status = UploadStatus.SUCCESS
        } else {
            val core: MeasurementCore = uploader.host as MeasurementCore
            val log = core.log
            MeasurementCore.checkInitialized(log)
            log.error.logThreeArgs("[sgtm] Upload failed for row_id. response, exception", row.rowId, pathId, exception)

            // The flag value is split on commas and compared as exact strings. For example, with
            // "429,503", a code of 503 gives BACKOFF and 500 gives FAILURE. An entry with spaces,
            // such as " 503", would not match.
            val backoffCodes: Array<String> = (MeasurementFlags.backoffStatusCodes.get(null) as String).split(",").toTypedArray()
            val shouldBackoff = Arrays.asList(*backoffCodes).contains(pathId.toString())

            status = if (shouldBackoff) UploadStatus.BACKOFF else UploadStatus.FAILURE
        }

        val ref: AtomicReference<Any?> = second as AtomicReference<Any?>
        val storage = (uploader.host as MeasurementCore).storage()
        val rowId: Long = row.rowId
        val record = UploadStatusRecord(status.code, rowId, row.detail)
        storage.checkOnWorkerThread()
        storage.checkReady()

        val appData = storage.getAppData(true)

        // The status record is only queued on the storage worker here, so it may not yet be stored
        // when a waiter wakes up.
        storage.runOnWorker(DeferredTask(storage, appData, record, false, 8))

        val log = (uploader.host as MeasurementCore).log
        MeasurementCore.checkInitialized(log)
        log.verbose.logArgs(rowId, "[sgtm] Updated status for row_id", status)

        // Setting the value and calling notifyAll while holding the reference's own monitor wakes
        // any thread waiting on that reference, and the new status is already visible to it.
        synchronized(ref) {
            ref.set(status)
            (ref as java.lang.Object).notifyAll()
        }
    }

    /**
     * Kind 22 role. It creates an instance of the Class in second through the allocator in first,
     * without running a constructor. Any exception, including the allocator's own
     * UnsupportedOperationException, is rethrown as a RuntimeException that names the Type in
     * third.
     */
    override public fun construct(): Any? {
        return try {
            val constructor: UnsafeAllocator = first as UnsafeAllocator
            constructor.newInstance(second as Class<*>)
        } catch (e: Exception) {
            val typeToken: Type = third as Type
            throw RuntimeException("Unable to invoke no-args constructor for $typeToken. Registering an InstanceCreator with Gson for this type may fix this problem.",
                e)
        }
    }

    /**
     * Kind 20 role. A stored model that is an instance of kClass is returned as it is. A missing
     * model or one of another type is replaced by a newly created one stored under the same key.
     */
    fun getViewModel(s: String, kClass: KClass<*>): ViewModel {
        val impl = first as ViewModelStore
        val viewModel: ViewModel? = impl.get(s)
        val factory = second as ViewModelProvider.Factory
        if (kClass.isInstance(viewModel)) {
            // A saved-state factory attaches the saved-state handle again on a requery.
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(viewModel!!)
            }
            return viewModel as ViewModel
        }
        // A copy is made so the key can be added without changing the CreationExtras held in
        // third.
        val baseViewModelfactory = MutableCreationExtras(third as CreationExtras)
        baseViewModelfactory.set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, s)
        // Each AbstractMethodError drops to an older create overload. This covers factories built
        // against an interface that lacked the newer methods: first the KClass form with extras,
        // then the Class form with extras, then the Class form alone.
        val created: ViewModel = try {
            factory.create(kClass as KClass<ViewModel>, baseViewModelfactory)
        } catch (unused: AbstractMethodError) {
            try {
                factory.create((kClass as KClass<ViewModel>).java, baseViewModelfactory)
            } catch (unused2: AbstractMethodError) {
                factory.create((kClass as KClass<ViewModel>).java)
            }
        }
        // put clears a view model that was stored under the same key.
        impl.put(s, created)
        return created
    }

    /**
     * first holds the extras Bundle, second the LoginHandler and third the pending LoginRequest. A
     * null result stores a null user id. A JSONException from a missing "id" or from completeLogin
     * ends the login with an ERROR outcome instead.
     */
    override public fun onUserIdResult(userIdResult: JSONObject?) {
        val extras: Bundle = first as Bundle
        val handler: LoginHandler = second as LoginHandler
        try {
            extras.putString("com.facebook.platform.extra.USER_ID", userIdResult?.getString("id"))
            handler.completeLogin(third as LoginRequest, extras)
        } catch (e: JSONException) {
            val flow = handler.loginClient()
            val request = handler.loginClient().pendingRequest
            val message = e.message
            val parts = ArrayList<String>()
            parts.add("Caught exception")
            if (message != null) {
                parts.add(message)
            }
            // Example: a message of "No value for id" gives "Caught exception: No value for id". A
            // null message gives just "Caught exception".
            val text = TextUtils.join(": ", parts)
            flow.complete(LoginOutcome(request, OutcomeCode.ERROR, null, text, null))
        }
    }

    /**
     * Builds the same ERROR outcome text as the JSON failure path in onUserIdResult. It only needs
     * the handler in second.
     */
    override fun onUserIdError(error: FacebookException?) {
        val handler: LoginHandler = second as LoginHandler
        val flow = handler.loginClient()
        val request = handler.loginClient().pendingRequest
        val message: String? = if (error != null) error.message else null
        val parts = ArrayList<String>()
        parts.add("Caught exception")
        if (message != null) {
            parts.add(message)
        }
        val text = TextUtils.join(": ", parts)
        flow.complete(LoginOutcome(request, OutcomeCode.ERROR, null, text, null))
    }

    /**
     * third caches the container. The first call creates it with child and padding clipping turned
     * off, tags it, and appends it as the last child (index -1). Later calls return the cached
     * one, even for a different targetView.
     */
    fun getOrCreateTargetView(targetView: ViewGroup): LayerContainer {
        val contentView = (third as LayerContainerView?)
        return contentView ?: run {
            val newContentView: LayerContainerView = LayerContainerView(targetView.context)
            newContentView.clipChildren = false
            newContentView.clipToPadding = false
            newContentView.setTag(2131362399, true)

            targetView.addView(newContentView, -1)
            third = newContentView
            newContentView
        }
    }

    companion object {
        var instance: TaskDispatcher? = null
        var fallbackEnabled: Boolean = true
    }

    /**
     * The permission-gated stream is empty when there is no account or permission, and
     * firstOrError then signals NoSuchElementException instead of completing silently.
     */
    fun requestLocation(because: String): Single<Location> {
        val dispatcher = getLocationIfPermitted(because, LocationRequestFunction(this, 0))
        return dispatcher.firstOrError()
    }

    /** Location updates of [request] (a kind 1 ActionRunner), under the same checks. */
    fun requestIfPermitted(because: String, request: ActionRunner): Observable<Location> =
        getLocationIfPermitted(because) { request }

    /**
     * Kind 17 role. The account and permission checks run once, when this method is called, not
     * when the result is subscribed to. On failure it logs the reason and returns an empty
     * Observable. getLocation itself is also invoked at once, and only the function it returns is
     * deferred.
     */
    fun getLocationIfPermitted(reason: String, getLocation: () -> Any?): Observable<Location> {
        val isLoggedIn: Boolean = (this.second as Familonet).hasAccount()
        val empty = Observable.empty<Location>()
        if (!isLoggedIn) {
            val log = Logger2.tag("UserLocationProvider")
            val msg = "[ACME_GPS] Get location because \"$reason\" but no account"
            log.log(msg)
            return empty
        }

        val hasLocationPermission: Boolean = hasAnyLocationPermission(this.first as FamilonetApplication)
        if (!hasLocationPermission) {
            val log = Logger2.tag("UserLocationProvider")
            val msg = "[ACME_GPS] Get location because \"$reason\" but no location permission"
            log.log(msg)
            return empty
        }

        val log = Logger2.tag("UserLocationProvider")
        log.log("[ACME_GPS] Has location permission.")
        // The source (a one-fix Single or an Observable of updates) is asked on subscription.
        val source = getLocation() as () -> Any?
        return Observable.defer {
            // A Single source gives at most one location. Any other value is treated as an
            // Observable of repeated updates.
            when (val locations = source()) {
                is Single<*> -> (locations as Single<Location>).toObservable()
                else -> locations as Observable<Location>
            }
        }
    }

    override public fun onFailure(v10: Throwable) {
        val completer = this.second as Completer<Any?>
        // Cancellation becomes OperationCanceledException with "<name> cancelled."; any other
        // failure completes the completer with null rather than an exception.
        if (v10 is CancellationException) {
            val resultName: String = StringBuilder().append(third as String).append(" cancelled.").toString()
            // setException returns false when the completer was already completed, and checkState
            // turns that into an IllegalStateException.
            Preconditions.checkState(completer.setException(OperationCanceledException(resultName, v10)))
            return
        }
        completer.set(null)
    }

    /**
     * Kind 24 reads a ByteBuffer, kind 25 an InputStreamRewinder in first, and any other kind a
     * ParcelFileDescriptorRewinder in third. Each source is rewound first, so an earlier read such
     * as getImageType does not leave the decoder mid-stream.
     */
    fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
        when (kind) {
            24 -> {
                val buffer: ByteBuffer = ByteBufferUtil.rewind(this.first as ByteBuffer)
                return BitmapFactory.decodeStream(ByteBufferUtil.toStream(buffer), null, options)
            }
            25 -> {
                val stream: InputStream = (first as InputStreamRewinder).rewindAndGet()
                return BitmapFactory.decodeStream(stream, null, options)
            }
            else -> {
                return BitmapFactory.decodeFileDescriptor(
                    (this.third as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor, null, options)
            }
        }
    }

    override public fun onSuccess(obj: Any?) {
        // The cast fails with a ClassCastException when the success value is not a Surface, before
        // anything is propagated.
        val surface: Surface = obj as Surface
        // The surface is ready: the pending future's result is handed on to the completer.
        Futures.propagate(first as ListenableFuture<Any?>, second as Completer<Any?>)
    }

    /**
     * ConstraintWidget.setWidth and setHeight raise a size below the minimum up to that minimum.
     * The minimums are therefore zeroed first, so the requested size is applied as given. They are
     * then restored, with any negative value clamped to 0; for example, -5 becomes 0. The
     * container laid out is the one in third, not necessarily the widget passed in.
     */
    fun setWidgetSize(
        widget: ConstraintWidgetContainer,
        renderMode: Int,
        width: Int,
        height: Int
    ) {
        val widgetWrapContentWidth: Int = widget.minWidth
        val widgetWrapContentHeight: Int = widget.minHeight
        widget.setMinWidth(0)
        widget.setMinHeight(0)
        widget.setWidth(width)
        widget.setHeight(height)
        widget.setMinWidth(if (widgetWrapContentWidth < 0) 0 else widgetWrapContentWidth)
        widget.setMinHeight(if (widgetWrapContentHeight < 0) 0 else widgetWrapContentHeight)
        val container: ConstraintWidgetContainer = third as ConstraintWidgetContainer
        container.setPass(renderMode)
        container.layout()
    }

    /**
     * Same minimum save, zero and restore sequence as setWidgetSize, for LayoutContainer. The root
     * container in third is laid out without a pass argument.
     */
    fun setDimensions(container: LayoutContainer, width: Int, height: Int) {
        val minWidth: Int = container.minWidth
        val minHeight: Int = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        container.minWidth = if (minWidth < 0) 0 else minWidth
        container.minHeight = if (minHeight < 0) 0 else minHeight
        val root: LayoutContainer = third as LayoutContainer
        root.layout()
    }

    /**
     * Locks on second, the same lock object createLayer uses. The released flag makes repeat calls
     * do nothing, so resources are freed once.
     */
    override fun releaseSession(decoder: DrawLayer) {
        synchronized(second!!) {
            if (!decoder.released) {
                decoder.released = true
                decoder.releaseResources()
            }
        }
    }

    /**
     * Kind 23 role, under the lock in second. API 29 and up registers the host view and uses
     * Api29LayerImpl. Below that, a view-backed layer is tried while fallbackEnabled is true.
     * Otherwise the layer falls back to a layer inside the container from getOrCreateTargetView.
     */
    override fun createLayer(): DrawLayer {
        return synchronized(second!!) {
            val hostView = first as ViewGroup
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 29) {
                LayerSupport.register(hostView)
            }
            val impl: DrawLayerImpl
            if (sdkInt >= 29) {
                impl = Api29LayerImpl()
            } else if (fallbackEnabled) {
                impl = try {
                    ViewBackedLayerImpl(first as ViewGroup, CanvasBox(), DrawScopeImpl())
                } catch (e: Throwable) {
                    // the view-backed layer is not usable here, so it is not tried again
                    fallbackEnabled = false
                    FallbackLayerImpl(getOrCreateTargetView(first as ViewGroup))
                }
            } else {
                impl = FallbackLayerImpl(getOrCreateTargetView(first as ViewGroup))
            }
            DrawLayer(impl)
        }
    }

    /**
     * Kind 28 setters and getters like this one read and write the draw parameters of the
     * DrawScopeImpl held in third.
     */
    fun setCacheStrategy(cacheStrategy: CacheStrategy) {
        (third as DrawScopeImpl).drawParams.cacheStrategy = cacheStrategy
    }

    fun setCacheFactory(factory: CacheFactory) {
        (third as DrawScopeImpl).drawParams.cacheFactory = factory
    }

    /**
     * Kind 18 role. Cancelling the completer runs DispatchRunnable on the cancelling thread
     * through the direct executor. The completer is stored in the future held in third. The
     * returned string serves only as a tag built from the callable's toString.
     */
    override fun attachCompleter(callable: Completer<Any?>): Any {
        val task = DispatchRunnable(this, 9)
        val executor = CameraXExecutors.directExecutor()
        callable.addCancellationListener(task, executor)
        (third as ScheduledHandlerFuture).completerRef.set(callable)
        return ("HandlerScheduledFuture-" + (second as Callable<*>).toString())
    }

    /**
     * backendName in first and priority in third are required, while the extras in second may be
     * null. For example, with both missing, the message is "Missing required properties:
     * backendName priority".
     */
    fun build(): TransportContext {
        var missing: String = if (first as String? == null) " backendName" else ""
        if (third as Priority? == null) {
            missing = missing + " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return TransportContext.builder().setBackendName(first as String).setExtras(second as ByteArray?)
            .setPriority(third as Priority).build()
    }

    /**
     * Rejects null at once, so build never has to report a missing backendName that was set
     * through this setter.
     */
    fun setBackendName(b_: String?) {
        if (b_ == null) {
            throw NullPointerException("Null backendName")
        } else {
            first = b_
        }
    }

    fun getMaxSize(): Long {
        return (third as DrawScopeImpl).drawParams.maxSize
    }

    fun setCacheConfig(cacheConfig: CacheConfig) {
        (third as DrawScopeImpl).drawParams.cacheConfig = cacheConfig
    }

    /**
     * Returns the first type a parser recognizes. Kind 24 uses the buffer with parsers in second.
     * Kind 25 uses the stream with parsers in third and the pool in second. Any other kind reads
     * parsers in second and the pool in first.
     */
    @Throws(IOException::class)
    fun getImageType(): ImageHeaderParser.ImageType {
        when (kind) {
            24 -> {
                val buffer: ByteBuffer = ByteBufferUtil.rewind(first as ByteBuffer)
                return ImageHeaderParserUtils.getType(second as List<ImageHeaderParser>, buffer)
            }
            25 -> {
                val v: InputStream = (first as InputStreamRewinder).rewindAndGet()
                return ImageHeaderParserUtils.getType(third as List<ImageHeaderParser>, v, second as ArrayPool)
            }
            else -> {
                val rewinder: ParcelFileDescriptorRewinder = third as ParcelFileDescriptorRewinder
                val pool: ArrayPool = first as ArrayPool
                val parsers: ArrayList<*> = second as ArrayList<*>
                val size = parsers.size
                var index = 0
                while (true) {
                    // An empty or exhausted parser list gives UNKNOWN.
                    if (index >= size) {
                        return ImageHeaderParser.ImageType.UNKNOWN
                    }
                    val parser: ImageHeaderParser = parsers.get(index) as ImageHeaderParser
                    var stream: RecyclableBufferedInputStream? = null
                    val type: ImageHeaderParser.ImageType = try {
                        // Each parser gets a fresh buffered stream over the rewound descriptor.
                        // The stream is released and the descriptor rewound afterwards, so the
                        // next parser starts at byte 0.
                        stream = RecyclableBufferedInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                        parser.getType(stream)
                    } catch (e: Throwable) {
                        stream?.release()
                        rewinder.rewindAndGet()
                        throw e
                    }
                    // stream is always assigned here, since this line is reached only when the try
                    // block finished without throwing.
                    stream!!.release()
                    rewinder.rewindAndGet()
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                    index++
                }
            }
        }
    }

    fun setMaxSize(f: Long) {
        (third as DrawScopeImpl).drawParams.maxSize = f
    }

    fun getConfig(): CacheConfig {
        return (third as DrawScopeImpl).drawParams.cacheConfig
    }

    /**
     * Sets only first. The other slots stay null until assigned.
     */
    constructor(first: Any?, kind: Int) {
        this.kind = kind
        this.second = null
        this.third = null
        this.first = first
    }

    /**
     * Kind 30: the feedback sender of SendFeedbackActivity, on the data store, the application
     * and the user repository.
     */
    constructor(dataStore: DataStore, application: Application, userRepository: Any?) {
        kind = 30
        first = dataStore
        second = application
        third = userRepository
    }

    /** Kind 30: runs a feedback task in the background. */
    fun addTask(task: SendFeedbackTask) {
        task.run(first as DataStore, second as Application)
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 16: the queued-batch upload callback read by the non-15 branch of onUploadComplete.
     * requireNonNull fails fast before any slot holds the service.
     */
    constructor(service: UploadService, appId: String, batch: QueuedBatch) {
        kind = 16
        first = appId
        second = batch
        Objects.requireNonNull(service)
        third = service
    }

    /**
     * Kind 15: the callback that forwards results and row ids to handleUploadResult.
     */
    constructor(service: UploadService, appId: String, rowIds: ArrayList<*>) {
        kind = 15
        first = appId
        second = rowIds
        Objects.requireNonNull(service)
        third = service
    }

    /**
     * Kind 13: the AtomicLong starts at -1 so the first reportIfStale call always logs. second
     * holds the telemetry client used for those reports.
     */
    constructor(context: Context, core: MeasurementCore) {
        kind = 13
        third = AtomicLong(-1L)
        val options = TelemetryLoggingOptions.builder().setApi("measurement:api").build()
        second = TelemetryLogging.getClient(context, options)
        first = core
    }

    constructor(dataStore: DataStore, application: FamilonetApplication, consistencyInteractor: ConsistencyInteractor) {
        kind = 1
        first = dataStore
        second = application
        third = consistencyInteractor
    }

    /**
     * Kind 17: slots for getLocationIfPermitted, with the application in first for the permission
     * check, the account source in second and the location provider in third.
     */
    constructor(
        application: FamilonetApplication,
        familonet: Familonet,
        permissionsHandler: PermissionsHandler,
        locationProvider: PlayServicesLocationProvider,
        deviceConfigurationProvider: DeviceInfo
    ) {
        kind = 17
        first = application
        second = familonet
        third = locationProvider
    }

    /**
     * Kind 11: builds two lists indexed like masks, with path animations in first and opacity
     * animations in second. Both are pre-sized to the mask count.
     */
    constructor(masks: List<*>) {
        kind = 11
        third = masks
        first = ArrayList<Any?>(masks.size)
        second = ArrayList<Any?>(masks.size)
        for (i in 0 until masks.size) {
            (first as ArrayList<Any?>).add((masks.get(i) as Mask).maskPath.createAnimation())
            val opacity = (masks.get(i) as Mask).opacity
            (second as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
        kind = 20
        first = store
        second = factory
        third = extras
    }

    /**
     * Kind 23: second is a private lock object shared by createLayer and releaseSession. third
     * holds the lazily created container.
     */
    constructor(hostView: ViewGroup) {
        kind = 23
        first = hostView
        second = Any()
    }

    /**
     * Kind 28: the scope in third holds the draw parameters the setters change, and first wraps
     * this instance.
     */
    constructor(scope: DrawScopeImpl) {
        kind = 28
        third = scope
        first = ScopeDrawContext(this)
    }

    /**
     * Kind 19: the empty widget list for collectVariableWidgets, one reusable Measure and the
     * container to lay out.
     */
    constructor(container: ConstraintWidgetContainer) {
        kind = 19
        first = ArrayList<Any?>()
        second = Measure()
        third = container
    }

    /**
     * Kind 29: the same slot layout as kind 19, for the LayoutContainer measuring path.
     */
    constructor(container: LayoutContainer) {
        kind = 29
        first = ArrayList<Any?>()
        second = LayoutMeasureParams()
        third = container
    }

    /**
     * Kind 25: the pool goes in second and the parsers in third, the opposite of kind 26. first
     * wraps the source so it can be rewound.
     */
    constructor(source: InputStream, parsers: ArrayList<*>, pool: ArrayPool) {
        kind = 25
        Preconditions.checkNotNull(pool, "Argument must not be null")
        second = pool
        Preconditions.checkNotNull(parsers, "Argument must not be null")
        third = parsers
        first = InputStreamRewinder(source, pool)
    }

    constructor(future: ScheduledHandlerFuture, handler: Handler, callable: Callable<*>) {
        kind = 18
        third = future
        first = handler
        second = callable
    }

    /**
     * Kind 22: picks the allocator once, at construction. Each later construct call reuses it.
     */
    constructor(type: Class<*>, typeToken: Type) {
        kind = 22
        second = type
        third = typeToken
        var allocator: UnsafeAllocator
        // try the allocation strategies from the most to the least capable one
        try {
            // Reads the singleton from the Unsafe field through reflection and calls its
            // allocateInstance, which creates objects without running a constructor.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val declaredField = unsafeClass.getDeclaredField("theUnsafe")
            declaredField.isAccessible = true
            val unsafe = declaredField.get(null)
            val method = unsafeClass.getMethod("allocateInstance", Class::class.java)
            allocator = object : UnsafeAllocator() {
                override fun <T> newInstance(c: Class<T>): T = method.invoke(unsafe, c) as T
            }
        } catch (e: Exception) {
            allocator = try {
                // When the first strategy is unavailable, a constructor id is obtained from
                // ObjectStreamClass for Object, and its newInstance is called with that id.
                val declaredMethod = ObjectStreamClass::class.java.getDeclaredMethod("getConstructorId", Class::class.java)
                declaredMethod.isAccessible = true
                val intValue = declaredMethod.invoke(null, Any::class.java) as Int
                val newInstanceMethod = ObjectStreamClass::class.java
                    .getDeclaredMethod("newInstance", Class::class.java, Int::class.javaPrimitiveType)
                newInstanceMethod.isAccessible = true
                object : UnsafeAllocator() {
                    override fun <T> newInstance(c: Class<T>): T = newInstanceMethod.invoke(null, c, intValue) as T
                }
            } catch (e1: Exception) {
                try {
                    val declaredMethod = ObjectInputStream::class.java
                        .getDeclaredMethod("newInstance", Class::class.java, Class::class.java)
                    declaredMethod.isAccessible = true
                    object : UnsafeAllocator() {
                        override fun <T> newInstance(c: Class<T>): T = declaredMethod.invoke(null, c, Any::class.java) as T
                    }
                } catch (e2: Exception) {
                    // The last resort only throws when construct calls it, so construction of this
                    // object still succeeds.
                    object : UnsafeAllocator() {
                        override fun <T> newInstance(c: Class<T>): T =
                            throw UnsupportedOperationException("Cannot allocate $c")
                    }
                }
            }
        }
        first = allocator
    }

    /**
     * Kind 26: the pool goes in first and the parsers in second. third wraps the descriptor so
     * each read can rewind it.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<*>, pool: ArrayPool) {
        kind = 26
        Preconditions.checkNotNull(pool, "Argument must not be null")
        first = pool
        Preconditions.checkNotNull(parsers, "Argument must not be null")
        second = parsers
        third = ParcelFileDescriptorRewinder(descriptor)
    }

    /**
     * Kind 9: the resource goes in first, the callback in second and the job in third.
     */
    constructor(job: ImageJob, callback: ResourceCallback, resource: Resource<*>) {
        kind = 9
        third = job
        second = callback
        first = resource
    }

}
