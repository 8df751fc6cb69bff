package app.dispatch

import app.account2.ConsistencyInteractor
import app.anim.Mask
import app.common.AppUtils
import app.concurrent.CompleterResolver
import app.concurrent.FutureCompleter
import app.di.DeviceConfigurationProvider
import app.facebook.UserInfoCallback
import app.facebook.login.LoginHandler
import app.facebook.login.LoginOutcome
import app.facebook.login.LoginRequest
import app.facebook.login.OutcomeCode
import app.futures.FutureChains
import app.futures.ResultCallback
import app.graphics.CanvasBox
import app.graphics.CacheConfig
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
import app.images.engine.ImageJob
import app.images.engine.ImageResource
import app.images.parser.HeaderParser
import app.images.pool.BytePool
import app.images.request.ImageCallback
import app.images.stream.MarkableInputStream
import app.images.util.BufferInputStream
import app.images.util.BufferUtils
import app.images.util.Checks
import app.images.util.SourceStream
import app.injection.PermissionsHandler
import app.kotlin.KClasses
import app.layout.LayoutContainer
import app.layout.LayoutWidget
import app.layout.measure.LayoutMeasureParams
import app.layout.solver.LayoutMeasurer
import app.lifecycle.extras.ExtrasBase
import app.lifecycle.extras.MutableExtras
import app.lifecycle.keys.ExtraKeys
import app.location.playservices.ActionDispatcher
import app.location.playservices.LocationRequestFunction
import app.location.playservices.PlayServicesLocationProvider
import app.logging.Logger2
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
import app.pending.PendingFuture
import app.reactive.EmptyActionDispatcher
import app.reactive.ops.DispatchCompletable
import app.reflect.InstanceAllocator
import app.reflect.ObjectFactory
import app.reflect.ObjectInputStreamInstanceAllocator
import app.reflect.ObjectStreamInstanceAllocator
import app.reflect.UnsafeInstanceAllocator
import app.reflect.UnsupportedInstanceAllocator
import app.runnables.DispatchRunnable
import app.scheduling.ScheduledHandlerFuture
import app.support.CancelledOperationException
import app.support.StringUtils
import app.telemetry.TelemetryClient
import app.threading.StringJoiner
import app.transport.TransportTarget
import app.transport.priority.DeliveryPriority
import app.ui.HostView
import app.units.CacheFactory
import app.units.CacheStrategy
import app.util3.ResultKt
import app.widgets.SizeMode
import app.widgets.Widget
import app.widgets.WidgetContainer
import app.widgets.analysis.MeasureParams
import app.widgets.measure.Measurer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.text.TextUtils
import android.view.Surface

import androidx.lifecycle.e0_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.h0_2

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.h_2
import com.facebook.FacebookException
import com.google.android.gms.common.api.k_2
import com.google.android.gms.common.internal.t_2
import com.google.android.gms.common.internal.w_2
import com.google.android.gms.common.internal.y_2

import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import kotlin.reflect.KClass

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.DataStore

import org.json.JSONException
import org.json.JSONObject

/**
 * One holder whose role is fixed by kind. Each constructor sets kind and fills first, second and
 * third with different types, and methods cast the slots for their own kind, so calling a method
 * built for another kind throws ClassCastException.
 */
class TaskDispatcher : UserInfoCallback, ResultCallback<Any?>, SgtmUploadListener, UploadListener,
    CompleterResolver<Any?>, ObjectFactory<Any?>, DrawLayerContext {

    // kind selects which role the three untyped slots play
    public val kind: Int
    public var first: Any? = null
    public var second: Any? = null
    public var third: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    private fun noOp() {}

    private fun doNothing() {}

    fun collectVariableWidgets(container: WidgetContainer) {
        // The list in first is reused and cleared on each call; a widget is kept if either
        // dimension is MATCH_CONSTRAINT.
        val variableWidgets = first as ArrayList<Any?>
        variableWidgets.clear()
        val size = container.children.size
        for (i in 0 until size) {
            val widget = container.children[i] as Widget
            val modes = widget.sizeModes
            val mode = modes[0]
            val matchConstraint = SizeMode.MATCH_CONSTRAINT
            if (mode == matchConstraint || modes[1] == matchConstraint) {
                variableWidgets.add(widget)
            }
        }
        // Throws NullPointerException when the container has no graph.
        Objects.requireNonNull(container.graph)
    }

    @Synchronized
    fun reportIfStale(
        versionCodeForPackage: Int,
        packageUid: Int,
        elapsedRealtime: Long,
        signature: Long
    ) {
        // elapsedRealtime is monotonic, so wall-clock changes do not shorten or extend the
        // 30-minute window.
        val currentMs = SystemClock.elapsedRealtime()
        val atomicLong: AtomicLong = third as AtomicLong
        // -1 means nothing was reported yet; otherwise a report is skipped if the last recorded
        // time is at most 1800000 ms (30 minutes) old. This method does not update the timestamp;
        // TelemetryFailureListener receives currentMs.
        if (atomicLong.get() != -1L && currentMs - atomicLong.get() <= 1800000L) {
            return
        }
        (second as TelemetryClient).log(
            w_2(
                0, Arrays.asList(
                    t_2(
                        36301, versionCodeForPackage, 0, elapsedRealtime,
                        signature, null, null, 0, packageUid
                    )
                )
            )
        ).addOnFailureListener(TelemetryFailureListener(this, currentMs))
    }

    override fun onUploadComplete(
        backendName: String?,
        responseCode: Int,
        exception: IOException?,
        data: ByteArray?,
        headers: Map<*, *>?
    ) {
        // Kind 15 (row id list) passes the result straight to handleUploadResult; every other kind
        // is treated as a kind 16 queued batch.
        when (kind) {
            15 -> (third as UploadService).handleUploadResult(true, responseCode, exception, data, first as String, second as java.util.ArrayList<Long>)
            else -> {
                val service: UploadService = third as UploadService
                service.worker().checkOnThread()
                service.checkReady()
                try {
                    var body: ByteArray? = data
                    // A null body becomes empty so the preview below yields "" instead of failing.
                    if (data == null) {
                        body = ByteArray(0)
                    }

                    val batchId: Long = (second as QueuedBatch).id
                    val appId: String = first as String

                    // Only 200 or 204 without an exception counts as success here; any other
                    // status, 304 included, goes to the retry path.
                    if ((responseCode == 200 || responseCode == 204) && exception == null) {
                        val database = service.database
                        UploadService.checkInitialized(database)
                        database.deleteQueueEntry(batchId)

                        service.log().verbose.logArgs(appId, "Successfully uploaded batch from upload queue. appId, status", responseCode)

                        val network = service.network
                        UploadService.checkInitialized(network)
                        // After a success, more pending data for the same appId is uploaded at
                        // once while the network is up, and the return skips scheduleUpload;
                        // otherwise the next upload is scheduled.
                        if (network.isConnected()) {
                            val pendingDatabase = service.database
                            UploadService.checkInitialized(pendingDatabase)
                            if (pendingDatabase.hasPendingUploads(appId)) {
                                service.uploadPendingFor(appId)
                                return
                            }
                        }

                        service.scheduleUpload()
                        return
                    }

                    val text: String = String(body!!, StandardCharsets.UTF_8)
                    // The log keeps at most 32 characters of the body, e.g. a 100-character
                    // response logs its first 32 and a 10-character one logs all 10.
                    val preview: String = text.substring(0, Math.min(32, text.length))

                    service.log().warn.logThreeArgs(
                        "Network upload failed. Will retry later. appId, status, error",
                        appId,
                        responseCode, exception ?: preview
                    )

                    val database = service.database
                    UploadService.checkInitialized(database)
                    // A failed batch stays queued with its retry count raised.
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
     * The params object in second is shared across calls, so every input field is overwritten here
     * and strategy is reset to 0 afterwards; the return value is the measurer's needsResolve.
     */
    fun measureWidget(strategy: Int, measurer: Measurer, widget: Widget): Boolean {
        val modes = widget.sizeModes
        val horizontal = modes[0]
        val params: MeasureParams = second as MeasureParams
        params.horizontalMode = horizontal
        val vertical = modes[1]
        params.verticalMode = vertical
        params.horizontalValue = widget.widthValue
        params.verticalValue = widget.heightValue
        params.needsResolve = false
        params.strategy = strategy

        val matchConstraint = SizeMode.MATCH_CONSTRAINT
        val verticalMatch = vertical == matchConstraint
        val horizontalRatio = horizontal == matchConstraint && widget.ratio > 0.0f
        val verticalRatio = verticalMatch && widget.ratio > 0.0f

        val fixed = SizeMode.FIXED
        val defaults = widget.matchDefaults
        // A dimension driven by a positive ratio whose matchDefaults entry is 4 is measured as
        // FIXED.
        if (horizontalRatio && defaults[0] == 4) {
            params.horizontalMode = fixed
        }
        if (verticalRatio && defaults[1] == 4) {
            params.verticalMode = fixed
        }

        measurer.measure(widget, params)

        widget.setWidth(params.measuredWidth)
        widget.setHeight(params.measuredHeight)
        widget.hasBaseline = params.measuredHasBaseline
        widget.baseline = params.measuredBaseline
        // This overrides the copy above: hasBaseline ends true only for a positive baseline, so a
        // baseline of 0 gives false even when measuredHasBaseline was true.
        widget.hasBaseline = params.measuredBaseline > 0

        params.strategy = 0
        return params.needsResolve
    }

    /**
     * Same steps as measureWidget, with numeric modes and a Boolean strategy that is reset to
     * false afterwards.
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
        widget.hasBaseline = params.measuredBaseline > 0

        params.strategy = false
        val needsLayout = params.needsResolve

        return needsLayout
    }

    override public fun onUploadResponse(pathId: Int, exception: IOException?, flag: ByteArray?) {
        val uploader: SgtmUploader = first as SgtmUploader
        uploader.checkOnWorkerThread()
        val row: SgtmUploadRow = third as SgtmUploadRow
        val status: UploadStatus

        // Unlike the queue upload above, 304 also counts as success for sgtm rows.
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

            // The flag is a comma-separated list matched as exact strings, e.g. "429,503" makes
            // 503 BACKOFF, while "429, 503" does not, because " 503" never equals "503".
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

        // The status record is written on the storage worker; the log below runs before that write
        // is known to finish.
        storage.runOnWorker(DeferredTask(storage, appData, record, false, 8))

        val log = (uploader.host as MeasurementCore).log
        MeasurementCore.checkInitialized(log)
        log.verbose.logArgs(rowId, "[sgtm] Updated status for row_id", status)

        // The status is set under the reference's monitor before notifyAll, so a thread that
        // checks the value and then waits on ref cannot miss the result.
        synchronized(ref) {
            ref.set(status)
            (ref as java.lang.Object).notifyAll()
        }
    }

    /**
     * A failure from the allocator is rethrown with the type token in the message so the failing
     * type can be identified.
     */
    override public fun createInstance(): Any? {
        return try {
            val constructor: InstanceAllocator = first as InstanceAllocator
            constructor.newInstance(second as Class<*>)
        } catch (e: Exception) {
            val typeToken: Type = third as Type
            throw RuntimeException("Unable to invoke no-args constructor for $typeToken. Registering an InstanceCreator with Gson for this type may fix this problem.",
                e)
        }
    }

    /**
     * A stored instance of the requested class is returned as is; a missing key fails isInstance
     * on null and falls through to creation.
     */
    fun getViewModel(s: String, kClass: KClass<*>): e0_2 {
        val impl = (first as h0_2).a
        val viewModel: e0_2? = impl.get(s) as e0_2?
        val factory: g0_2 = second as g0_2
        if (kClass.isInstance(viewModel)) {
            if (factory is androidx.lifecycle.b0_2) {
                val lifecycle = factory.d
                if (lifecycle != null) {
                    val registry = factory.e!!
                    androidx.lifecycle.Y_2.a(viewModel!!, registry, lifecycle)
                }
            }
            return viewModel as e0_2
        }
        val baseViewModelfactory = MutableExtras(third as ExtrasBase)
        baseViewModelfactory.set(ExtraKeys.KEY, s)
        // The create overloads are tried in turn; AbstractMethodError means the factory lacks that
        // overload, so the Java-class form with extras is tried, then the class alone.
        val created: e0_2 = try {
            factory.create(kClass, baseViewModelfactory)
        } catch (unused: AbstractMethodError) {
            try {
                factory.create(KClasses.toJavaClass(kClass), baseViewModelfactory)
            } catch (unused2: AbstractMethodError) {
                factory.create(KClasses.toJavaClass(kClass))
            }
        }
        (impl.put(s, created) as e0_2?)?.`clear$lifecycle_viewmodel_release`()
        return created
    }

    override public fun onUserIdResult(userIdResult: JSONObject?) {
        val extras: Bundle = first as Bundle
        val handler: LoginHandler = second as LoginHandler
        try {
            // A missing "id" throws JSONException and ends the login with an error; a null result
            // stores a null USER_ID.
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
            // Gives "Caught exception: <message>", or just "Caught exception" when the message is
            // null.
            val text = TextUtils.join(": ", parts)
            flow.complete(LoginOutcome(request, OutcomeCode.ERROR, null, text, null))
        }
    }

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
     * The container is created once, cached in third and reused on later calls.
     */
    fun getOrCreateTargetView(targetView: HostView): LayerContainer {
        val contentView = (third as LayerContainerView?)
        return contentView ?: run {
            val newContentView: LayerContainerView = LayerContainerView(targetView.context)
            // Clipping is disabled so content drawn outside the container's bounds stays visible.
            newContentView.clipChildren = false
            newContentView.clipToPadding = false
            newContentView.setTag(2131362399, true)

            // Index -1 appends the container after the existing children.
            targetView.addView(newContentView, -1)
            third = newContentView
            newContentView
        }
    }

    companion object {
        var instance: TaskDispatcher? = null
        var fallbackEnabled: Boolean = true
    }

    fun requestLocation(because: String): DispatchCompletable {
        val dispatcher = getLocationIfPermitted(because, LocationRequestFunction(this, 0))
        return DispatchCompletable(dispatcher, 1)
    }

    fun getLocationIfPermitted(reason: String, getLocation: () -> Any?): ActionDispatcher {
        // The account is checked before the permission; getLocation runs only when both pass, and
        // either failure logs the reason and returns the empty dispatcher.
        val isLoggedIn: Boolean = (this.second as Familonet).hasAccount()
        val empty = EmptyActionDispatcher.INSTANCE
        if (!isLoggedIn) {
            val log = Logger2.tag("UserLocationProvider")
            val msg = "[ACME_GPS] Get location because \"$reason\" but no account"
            log.log(msg)
            return empty
        }

        val hasLocationPermission: Boolean = AppUtils.hasLocationPermission(this.first as FamilonetApplication)
        if (!hasLocationPermission) {
            val log = Logger2.tag("UserLocationProvider")
            val msg = "[ACME_GPS] Get location because \"$reason\" but no location permission"
            log.log(msg)
            return empty
        }

        val log = Logger2.tag("UserLocationProvider")
        log.log("[ACME_GPS] Has location permission.")
        return getLocation() as ActionDispatcher
    }

    override public fun onFailure(v10: Throwable) {
        val completer = this.second as FutureCompleter<Any?>
        // Cancellation becomes CancelledOperationException with "<name> cancelled."; any other
        // failure completes the completer with null rather than an exception.
        if (v10 is CancellationException) {
            val resultName: String = StringUtils.appendAll(StringBuilder(), third as String, " cancelled.")
            ResultKt.checkState(null, completer.setException(CancelledOperationException(resultName, v10)))
            return
        }
        completer.set(null)
    }

    fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
        when (kind) {
            24 -> {
                // The buffer is rewound before every decode, so repeated calls read from position
                // 0.
                val buffer: ByteBuffer = BufferUtils.rewind(this.first as ByteBuffer)
                return BitmapFactory.decodeStream(BufferInputStream(buffer), null, options)
            }
            25 -> {
                val stream: MarkableInputStream = (first as h_2).b as MarkableInputStream
                // The stream is reset to its mark so a second decode sees the same bytes as the
                // first.
                stream.reset()
                return BitmapFactory.decodeStream(stream, null, options)
            }
            else -> {
                return BitmapFactory.decodeFileDescriptor(
                    (this.third as h_2).e().fileDescriptor, null, options)
            }
        }
    }

    override public fun onSuccess(obj: Any?) {
        val surface: Surface = obj as Surface
        FutureChains.propagate(true, first as PendingFuture, second as FutureCompleter<Any?>, StringJoiner.executor())
    }

    fun setWidgetSize(
        widget: WidgetContainer,
        renderMode: Int,
        width: Int,
        height: Int
    ) {
        // Minimums are set to 0 while the new size is applied and restored afterwards, with
        // negative values restored as 0.
        val widgetWrapContentWidth: Int = widget.minWidth
        val widgetWrapContentHeight: Int = widget.minHeight
        widget.minWidth = 0
        widget.minHeight = 0
        widget.setWidth(width)
        widget.setHeight(height)
        widget.minWidth = if (widgetWrapContentWidth < 0) 0 else widgetWrapContentWidth
        widget.minHeight = if (widgetWrapContentHeight < 0) 0 else widgetWrapContentHeight
        val container: WidgetContainer = third as WidgetContainer
        container.renderMode = renderMode
        container.layout()
    }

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
     * The released flag, checked under the same lock as createLayer, makes a second release a
     * no-op.
     */
    override fun releaseSession(decoder: DrawLayer) {
        synchronized(second!!) {
            if (!decoder.released) {
                decoder.released = true
                decoder.releaseResources()
            }
        }
    }

    override fun createLayer(): DrawLayer {
        // second is the lock object here (a plain Any for kind 23).
        return synchronized(second!!) {
            val hostView = first as HostView
            val sdkInt = Build.VERSION.SDK_INT
            // From API 29 the host view is registered and Api29LayerImpl used. Below it the
            // view-backed layer is tried until it throws once; fallbackEnabled lives in the
            // companion, so every later instance goes straight to FallbackLayerImpl.
            if (sdkInt >= 29) {
                LayerSupport.register(hostView)
            }
            val impl: DrawLayerImpl
            if (sdkInt >= 29) {
                impl = Api29LayerImpl()
            } else if (fallbackEnabled) {
                impl = try {
                    ViewBackedLayerImpl(first as HostView, CanvasBox(), DrawScopeImpl())
                } catch (e: Throwable) {
                    // the view-backed layer is not usable here, so it is not tried again
                    fallbackEnabled = false
                    FallbackLayerImpl(getOrCreateTargetView(first as HostView))
                }
            } else {
                impl = FallbackLayerImpl(getOrCreateTargetView(first as HostView))
            }
            DrawLayer(impl)
        }
    }

    fun setCacheStrategy(cacheStrategy: CacheStrategy) {
        (third as DrawScopeImpl).drawParams.cacheStrategy = cacheStrategy
    }

    fun setCacheFactory(factory: CacheFactory) {
        (third as DrawScopeImpl).drawParams.cacheFactory = factory
    }

    /**
     * The completer is stored on the scheduled future and a kind 9 DispatchRunnable listens for
     * completion; the returned string only labels the task.
     */
    override fun scheduleFuture(callable: FutureCompleter<Any?>): Any {
        val task = DispatchRunnable(this, 9)
        val executor = StringJoiner.executor()
        val future = callable.future
        if (future != null) {
            future.addListener(task, executor)
        }
        (third as ScheduledHandlerFuture).completerRef.set(callable)
        return ("HandlerScheduledFuture-" + (second as Callable<*>).toString())
    }

    fun build(): TransportTarget {
        // All missing names are collected before throwing, e.g. both null gives "Missing required
        // properties: backendName priority". second, the byte array, may stay null.
        var missing: String = if (first as String? == null) " backendName" else ""
        if (third as DeliveryPriority? == null) {
            missing = missing + " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return TransportTarget(first as String?, second as ByteArray?, third as DeliveryPriority?)
    }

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

    @Throws(IOException::class)
    fun getImageType(): ImageHeaderParser.ImageType {
        when (kind) {
            24 -> {
                val buffer: ByteBuffer = BufferUtils.rewind(first as ByteBuffer)
                return ResultKt.getTypeFromBuffer(second as ArrayList<*>, buffer)
            }
            // The slot layout differs by kind: kind 25 keeps the pool in second and the parsers in
            // third, kind 26 the pool in first and the parsers in second.
            25 -> {
                val v: MarkableInputStream = (first as h_2).b as MarkableInputStream
                v.reset()
                return ResultKt.getTypeFromStream(third as ArrayList<*>, v, second as BytePool)
            }
            else -> {
                // Each parser gets a fresh stream over the file descriptor. The first result other
                // than UNKNOWN wins, and an empty list or all-UNKNOWN results give UNKNOWN.
                val rewinder: h_2 = third as h_2
                val pool: BytePool = first as BytePool
                val parsers: ArrayList<*> = second as ArrayList<*>
                val size = parsers.size
                var index = 0
                while (true) {
                    if (index >= size) {
                        return ImageHeaderParser.ImageType.UNKNOWN
                    }
                    val parser: HeaderParser = parsers.get(index) as HeaderParser
                    var stream: MarkableInputStream? = null
                    val type: ImageHeaderParser.ImageType = try {
                        stream = MarkableInputStream(FileInputStream(rewinder.e().fileDescriptor), pool)
                        parser.getType(stream)
                    } catch (e: Throwable) {
                        // The stream is released and rewinder.e() called both on failure and after
                        // a normal read.
                        stream?.release()
                        rewinder.e()
                        throw e
                    }
                    stream!!.release()
                    rewinder.e()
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

    constructor(first: Any?, kind: Int) {
        this.kind = kind
        this.second = null
        this.third = null
        this.first = first
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 16: a single queued batch, answered by the non-15 branch of onUploadComplete.
     */
    constructor(service: UploadService, appId: String, batch: QueuedBatch) {
        kind = 16
        first = appId
        second = batch
        Objects.requireNonNull(service)
        third = service
    }

    /**
     * Kind 15: a list of row ids, passed on to handleUploadResult.
     */
    constructor(service: UploadService, appId: String, rowIds: ArrayList<*>) {
        kind = 15
        first = appId
        second = rowIds
        Objects.requireNonNull(service)
        third = service
    }

    constructor(context: Context, core: MeasurementCore) {
        kind = 13
        // -1 marks that no report has been sent yet, so the first reportIfStale call always logs.
        third = AtomicLong(-1L)
        val options = y_2("measurement:api")
        val settings = k_2.c
        val api = TelemetryClient.API
        second = TelemetryClient(context, null, api, options, settings)
        first = core
    }

    constructor(dataStore: DataStore, application: FamilonetApplication, consistencyInteractor: ConsistencyInteractor) {
        kind = 1
        first = dataStore
        second = application
        third = consistencyInteractor
    }

    constructor(
        application: FamilonetApplication,
        familonet: Familonet,
        permissionsHandler: PermissionsHandler,
        locationProvider: PlayServicesLocationProvider,
        deviceConfigurationProvider: DeviceConfigurationProvider
    ) {
        kind = 17
        first = application
        second = familonet
        third = locationProvider
    }

    /**
     * first and second are parallel lists: entry i of each comes from masks[i] (path animation and
     * opacity animation).
     */
    constructor(masks: List<*>) {
        kind = 11
        third = masks
        first = ArrayList<Any?>(masks.size)
        second = ArrayList<Any?>(masks.size)
        for (i in 0 until masks.size) {
            (first as ArrayList<Any?>).add((masks.get(i) as Mask).path.createAnimation())
            val opacity = (masks.get(i) as Mask).opacity
            (second as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }

    constructor(store: h0_2, factory: g0_2, extras: ExtrasBase) {
        kind = 20
        first = store
        second = factory
        third = extras
    }

    constructor(hostView: HostView) {
        kind = 23
        first = hostView
        second = Any()
    }

    constructor(scope: DrawScopeImpl) {
        kind = 28
        third = scope
        // ScopeDrawContext receives this while the constructor is still running.
        first = ScopeDrawContext(this)
    }

    constructor(container: WidgetContainer) {
        kind = 19
        first = ArrayList<Any?>()
        second = MeasureParams()
        third = container
    }

    constructor(container: LayoutContainer) {
        kind = 29
        first = ArrayList<Any?>()
        second = LayoutMeasureParams()
        third = container
    }

    constructor(source: SourceStream, parsers: ArrayList<*>, pool: BytePool) {
        kind = 25
        Checks.notNull(pool, "Argument must not be null")
        second = pool
        Checks.notNull(parsers, "Argument must not be null")
        third = parsers
        first = h_2(source, pool)
    }

    constructor(future: ScheduledHandlerFuture, handler: Handler, callable: Callable<*>) {
        kind = 18
        third = future
        first = handler
        second = callable
    }

    /**
     * Each allocator is tried only when the lookup before it throws; UnsupportedInstanceAllocator
     * is the last resort when no reflective route is available.
     */
    constructor(type: Class<*>, typeToken: Type) {
        kind = 22
        second = type
        third = typeToken
        var allocator: InstanceAllocator
        // try the allocation strategies from the most to the least capable one
        try {
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val declaredField = unsafeClass.getDeclaredField("theUnsafe")
            declaredField.isAccessible = true
            val unsafe = declaredField.get(null)
            val method = unsafeClass.getMethod("allocateInstance", Class::class.java)
            allocator = UnsafeInstanceAllocator(method, unsafe)
        } catch (e: Exception) {
            allocator = try {
                val declaredMethod = ObjectStreamClass::class.java.getDeclaredMethod("getConstructorId", Class::class.java)
                declaredMethod.isAccessible = true
                // The constructor id passed on is Object's.
                val intValue = declaredMethod.invoke(null, Any::class.java) as Int
                val newInstanceMethod = ObjectStreamClass::class.java
                    .getDeclaredMethod("newInstance", Class::class.java, Int::class.javaPrimitiveType)
                newInstanceMethod.isAccessible = true
                ObjectStreamInstanceAllocator(intValue, newInstanceMethod)
            } catch (e1: Exception) {
                try {
                    val declaredMethod = ObjectInputStream::class.java
                        .getDeclaredMethod("newInstance", Class::class.java, Class::class.java)
                    declaredMethod.isAccessible = true
                    ObjectInputStreamInstanceAllocator(declaredMethod)
                } catch (e2: Exception) {
                    UnsupportedInstanceAllocator()
                }
            }
        }
        first = allocator
    }

    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<*>, pool: BytePool) {
        kind = 26
        Checks.notNull(pool, "Argument must not be null")
        first = pool
        Checks.notNull(parsers, "Argument must not be null")
        second = parsers
        third = h_2(descriptor)
    }

    constructor(job: ImageJob, callback: ImageCallback, resource: ImageResource) {
        kind = 9
        third = job
        second = callback
        first = resource
    }
}
