package app.wrapper

import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.Surface
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import anim.AnimationSource
import anim.AnimationSpec
import anim.FloatSpring
import async.Coroutines
import billing.BillingRepository
import billing.BillingState
import billing.ConnectTask
import billing.ProductsCallback
import billing.SubscriptionPlan
import billingclient.BillingOutcome
import callback.OptionListener
import camera.SurfaceProcessorNode
import camera.TargetUseCase
import collect.CheckedCollector
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.google.android.gms.common.internal.M
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.zzbu
import com.google.gson.JsonIOException
import config.DelegateConfig
import config.MutableOptionStore
import config.OptionKey
import config.OptionPriority
import config.PaywallStatus
import construct.InstanceConstructor
import coordinator.ChildLayoutParams
import crashreports.CrashController
import crashreports.CrashReporter
import crashsettings.AppSettings
import dialogs.ErrorDialogs
import dispatch.MainDispatcher
import encoding.DataEncoder
import encoding.EncodeOptions
import familymap.CameraUpdateTask
import app.zalmevex.map.FamilyMapFragment
import familymap.LocationTracker
import familymap.ZoomCameraTask
import flow.Collector
import flow.FlowSource
import fonts.ContentFragment
import futures.ResultCallback
import imageheader.ByteReader
import insets.ContentInfoView
import insets.InsetsListener
import insets.WindowInsetsState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import listener.TaskListener
import logging.AppLog
import mapclick.MarkerClickListener
import mapmodel.MarkerHandle
import maps.InfoWindowProvider
import markeranim.MarkerPulse
import markers.MarkerNodeFinder
import measurement.ConsentCodes
import measurement.ConsentValue
import measurement.EventInterceptor
import measurement.EventLogger
import measurement.MeasurementFlags
import measurement.MeasurementService
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.LocationModel
import options.ConfigDefaults
import parse.HeaderParser
import patterns.PatternCache
import pool.ByteArrayPool
import productquery.ProductBuilder
import profile.DiagnosticsListener
import queryparams.QueryParamsBuilder
import support.SupportLog
import textview.TextViewHelper
import tracking.ErrorInfo
import usecase.SurfaceHandler
import usecase.TargetOptions

/**
 * Shared holder whose behaviour depends on [kind]; [target] is the object the
 * selected role works on.
 */
open class TaggedWrapper(@JvmField var target: Any?, @JvmField val kind: Int) :
    PaywallStatus, ResultCallback, EventInterceptor,
    DataEncoder, ContentFragment, Continuation<Any?, Any?>, InstanceConstructor, InsetsListener, FlowSource,
    SuccessContinuation<Any?, Void?>, MarkerClickListener, ByteReader, AnimationSource, InfoWindowProvider, DiagnosticsListener,
    ContentInfoView {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: Collector) {
        // The wrapper checks emissions against the collecting coroutine's context.
        val safeCollector = CheckedCollector(collector, coroutineContext)
        try {
            (this.target as suspend (Collector) -> Unit).invoke(safeCollector)
        } finally {
            // Runs on normal completion, exception and cancellation alike, so the intercepted
            // continuation is always released.
            safeCollector.releaseIntercepted()
        }
    }

    override fun getValueWithPriority(key: OptionKey, priority: OptionPriority): Any? {
        return ConfigDefaults.getValueWithPriority(this, key, priority)
    }

    override fun getInfoWindow(marker: MarkerHandle): View? {
        (this.target as MarkerNodeFinder).invoke(marker)
        return null
    }

    override fun getFlags(): Int {
        return (this.target as ContentInfo).flags
    }

    override fun getContentInfo(): ContentInfo {
        return this.target as ContentInfo
    }

    override fun onMarkerEvent(marker: MarkerHandle) {
        (this.target as MarkerNodeFinder).invoke(marker)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        var i = 0
        when (this.kind) {
            14 -> {
                val appBar = this.target as AppBarLayout
                val applied = if (appBar.fitsSystemWindows) insets else null
                // Insets are stored only when they change, which stops repeated identical
                // dispatches from triggering layout passes. When fitsSystemWindows is off, null is
                // stored.
                if (appBar.i != applied) {
                    appBar.i = applied
                    // Drawing stays enabled only while d0 is set and there is a top inset.
                    appBar.setWillNotDraw(!(appBar.d0 != null && appBar.getTopInset() > 0))
                    appBar.requestLayout()
                }
                // The insets are returned unchanged, so the app bar does not consume them.
                return insets
            }
            else -> {
                var result: WindowInsetsState = insets
                val layout = this.target as CoordinatorLayout
                if (layout.a0 != result) {
                    layout.a0 = result
                    val hasTopInset = result.getSystemTop() > 0
                    layout.b0 = hasTopInset
                    // The layout skips onDraw when there is neither a top inset nor a background.
                    layout.setWillNotDraw(!hasTopInset && layout.background == null)
                    // Children are offered the insets in index order, and only those with
                    // fitsSystemWindows and a behavior take part. Dispatch stops at the first
                    // behavior that consumes them, and the possibly consumed result is returned.
                    if (!result.impl.isConsumed()) {
                        val childCount = layout.childCount
                        while (i < childCount) {
                            val childAt = layout.getChildAt(i)
                            if (childAt.fitsSystemWindows) {
                                val behavior = (childAt.layoutParams as ChildLayoutParams).behavior
                                if (behavior != null) {
                                    result = behavior.onApplyWindowInsets(layout, childAt, result)
                                    if (result.impl.isConsumed()) {
                                        break
                                    }
                                }
                            }
                            i++
                        }
                    }
                    layout.requestLayout()
                }
                return result
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createEnumSet(): Any {
        val type = this.target as Type
        // A raw EnumSet type is a Class, not a ParameterizedType, so it is rejected.
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: " + type.toString())
        }
        val elementType = type.actualTypeArguments[0]
        // Wildcard or type-variable arguments such as EnumSet<T> are rejected here.
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumSet type: " + type.toString())
        }
        // The element type is erased at runtime; TimeUnit only satisfies the compiler's enum bound.
        return EnumSet.noneOf(elementType as Class<TimeUnit>)
    }

    fun getUnmodifiableSet(): Set<*> {
        val set = this.target as HashSet<*>
        // The view is backed by the same set, so later changes show through it.
        return synchronized(set) {
            Collections.unmodifiableSet(set)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun acquireBuilder(): HeaderParser {
        val pool = this.target as ArrayDeque<HeaderParser>
        val parser = synchronized(pool) {
            pool.poll()
        }
        // An empty pool makes poll return null, so a fresh parser is created.
        return parser ?: HeaderParser()
    }

    @Suppress("UNCHECKED_CAST")
    fun releaseBuilder(parser: HeaderParser) {
        val pool = this.target as ArrayDeque<HeaderParser>
        synchronized(pool) {
            // The pool holds at most 10 parsers, and any extra ones are dropped.
            if (pool.size < 10) {
                pool.offer(parser)
            }
        }
    }

    fun launchProductQuery() {
        val listener = TaskListener(this.target as BillingRepository, 3)
        val job = Coroutines.newJob()
        Coroutines.launch(Coroutines.scopeOf(job + MainDispatcher.instance), null, ConnectTask(listener, null), 3)
    }

    fun onBillingSetupFinished(result: BillingOutcome) {
        // Any other response code does nothing, leaving connectionState unchanged and issuing no
        // queries.
        if (result.responseCode == 0) {
            BillingState.connectionState.set(1)
            val repository = this.target as BillingRepository
            val inAppProducts = ArrayList<Any?>()
            val productIds = ArrayList<String?>()
            val remoteConfig = repository.remoteConfig
            val products = remoteConfig.inAppUpsellOnboarding().getProducts()
            if (products != null) {
                productIds.addAll(products)
            }
            // Null and empty IDs are dropped, and toSet removes duplicates while keeping their
            // first order. For example, ["a", null, "", "a"] becomes {"a"}.
            val productList = productIds.filterNotNull()
            val nonEmptyIds = ArrayList<String>()
            for (productId in productList) {
                if (productId.length > 0) {
                    nonEmptyIds.add(productId)
                }
            }
            for (productId in nonEmptyIds.toSet()) {
                val product = ProductBuilder()
                product.productId = productId
                product.productType = "inapp"
                inAppProducts.add(product.build())
            }
            val inAppParamsBuilder = QueryParamsBuilder()
            inAppParamsBuilder.setProductList(inAppProducts)
            if (inAppParamsBuilder.productList == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }
            val inAppParams = com.bumptech.glide.f_2(inAppParamsBuilder)
            val inAppCallback = ProductsCallback(repository, 2)
            val billingClient = repository.billingClient
            billingClient.queryProductDetails(inAppParams, inAppCallback)
            // The insertion-ordered set puts SubscriptionPlan IDs first and merges duplicates that
            // appear in several remote paywall configs.
            val subscriptionIds = LinkedHashSet<String?>()
            subscriptionIds.addAll(SubscriptionPlan.entries.map { it.productId })
            val config = remoteConfig.nonPayersPaywall()
            if (config != null) {
                val subscriptionId = config.getSubscriptionId()
                if (subscriptionId != null) {
                    subscriptionIds.add(subscriptionId)
                }
            }
            val universalPaywall = remoteConfig.getUniversalPaywall()
            val otherPlans = universalPaywall.getOtherPlans()
            if (otherPlans != null) {
                subscriptionIds.addAll(otherPlans.getPro().getProducts().map { it.getProductId() })
                subscriptionIds.addAll(otherPlans.getBase().getProducts().map { it.getProductId() })
            }
            val otherPlansPaywallWithoutLinks = universalPaywall.getOtherPlansPaywallWithoutLinks()
            if (otherPlansPaywallWithoutLinks != null) {
                subscriptionIds.addAll(otherPlansPaywallWithoutLinks.getPro().getProducts().map { it.getProductId() })
                subscriptionIds.addAll(otherPlansPaywallWithoutLinks.getBase().getProducts().map { it.getProductId() })
            }
            val twoPlans = universalPaywall.getTwoPlansWithIntroAndOtherPlans()
            if (twoPlans != null) {
                subscriptionIds.addAll(twoPlans.getPro().getProducts().map { it.getProductId() })
                subscriptionIds.addAll(twoPlans.getBase().getProducts().map { it.getProductId() })
                // A welcome plan is optional and is read only when its product list exists.
                if (twoPlans.getWelcome()?.getProducts() != null) {
                    subscriptionIds.addAll(twoPlans.getWelcome().getProducts().map { it.getProductId() })
                }
            }
            val nonPayers = universalPaywall.getNonPayersOtherPlansPaywall()
            if (nonPayers != null) {
                subscriptionIds.addAll(nonPayers.getPro().getProducts().map { it.getProductId() })
                subscriptionIds.addAll(nonPayers.getBase().getProducts().map { it.getProductId() })
                if (nonPayers.getWelcome()?.getProducts() != null) {
                    subscriptionIds.addAll(nonPayers.getWelcome().getProducts().map { it.getProductId() })
                }
            }
            val nonEmptySubscriptionIds = ArrayList<String>()
            for (subscriptionId in subscriptionIds) {
                if ((subscriptionId as String).length > 0) {
                    nonEmptySubscriptionIds.add(subscriptionId)
                }
            }
            val uniqueSubscriptionIds = nonEmptySubscriptionIds.toSet()
            val subscriptionProducts = ArrayList<Any?>()
            for (productId in uniqueSubscriptionIds) {
                val product = ProductBuilder()
                product.productId = productId
                product.productType = "subs"
                subscriptionProducts.add(product.build())
            }
            val subscriptionParamsBuilder = QueryParamsBuilder()
            subscriptionParamsBuilder.setProductList(subscriptionProducts)
            if (subscriptionParamsBuilder.productList == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }
            val subscriptionParams = com.bumptech.glide.f_2(subscriptionParamsBuilder)
            billingClient.queryProductDetails(subscriptionParams, ProductsCallback(repository, 3))
            // Both product-detail queries are sent either way, but existing purchases are queried
            // only when the client reports ready.
            if (billingClient.isReady()) {
                billingClient.queryPurchases("subs", ProductsCallback(repository, 0))
                billingClient.queryPurchases("inapp", ProductsCallback(repository, 4))
                return
            }
        }
    }

    fun onLocationsUpdated(list: List<*>) {
        AppLog.tag("Live").info("Received location update")
        val fragment = this.target as FamilyMapFragment
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val locationModel = iterator.next() as LocationModel
            // Each reporting user stops being tracked and loses its loading state before markers
            // are redrawn.
            removeTrackedUser(locationModel.creator)
            fragment.setLoading(locationModel.creator, false)
            fragment.loadingStates.put(locationModel.creator, false)
        }
        fragment.refreshMarkers()
        fragment.updateUi()
        fragment.hasReceivedLocations = true
        // Without a map there are no pulses or camera to update.
        if (fragment.map == null) {
            return
        }
        val iterator2 = list.iterator()
        var locationModel: LocationModel
        // Restart marker pulses until the followed user's fresh location is found.
        do {
            if (!iterator2.hasNext()) {
                return
            }
            locationModel = iterator2.next() as LocationModel
            val pulses = fragment.map.pulses
            if (pulses.containsKey(locationModel.creator)) {
                val pulse = pulses.get(locationModel.creator) as MarkerPulse
                // Resetting repeatCount makes the pulse start its repetitions over before the
                // animator restarts.
                pulse.repeatCount = 0
                pulse.running = true
                pulse.animator.start()
            }
        } while (fragment.lastFollowTime + FamilyMapFragment.FOLLOW_TIMEOUT <= SystemClock.elapsedRealtime() ||
            !locationModel.creator.equals(fragment.followedUserId))
        // Reached only for the first update from followedUserId while lastFollowTime plus
        // FOLLOW_TIMEOUT is still ahead of elapsedRealtime. Later entries in the list are not
        // looked at.
        val latLng = LatLng(locationModel.getLatitude(), locationModel.getLongitude())
        val mode = fragment.cameraMode
        val cameraMoved = fragment.cameraMoved
        if (mode == 0) {
            // getAndSet returns the previous flag, so only the first camera move after a reset
            // passes 1 and later ones pass 0. Every branch leaves cameraMoved true.
            fragment.map?.runWhenReady(CameraUpdateTask(if (cameraMoved.getAndSet(true)) 0 else 1, latLng))
            return
        } else if (cameraMoved.getAndSet(true)) {
            fragment.moveCamera(fragment.cameraMode, latLng)
            return
        } else {
            val currentMode = fragment.cameraMode
            fragment.map.runWhenReady(ZoomCameraTask(fragment, currentMode, latLng))
            return
        }
    }

    fun onLocationError(str: String?, model: ConsistencyModel?, e: Throwable?, dto: ErrorInfo?) {
        removeTrackedUser(str)
        val fragment = this.target as FamilyMapFragment
        fragment.setLoading(str, false)
        fragment.loadingStates.put(str, false)
        fragment.updateUi()
        // Error dialogs appear only for the followed user.
        if (TextUtils.equals(fragment.followedUserId, str)) {
            val activity = fragment.activity
            // At most one dialog appears per 1000 ms of wall-clock time, and only while the
            // fragment is attached, not being removed, and has an activity.
            if (!fragment.isDetached && !fragment.isRemoving && activity != null && System.currentTimeMillis() - fragment.lastErrorTime > 1000L) {
                fragment.lastErrorTime = System.currentTimeMillis()
                ErrorDialogs.show(activity, str, e, dto, model)
            }
        }
    }

    @Synchronized
    fun putPattern(str: String?, pattern: Pattern?) {
        (this.target as PatternCache).put(str, pattern)
    }

    fun removeTrackedUser(id: String?) {
        // A null or empty id is logged and ignored.
        if (TextUtils.isEmpty(id)) {
            AppLog.tag("FamilyMapFragment").error("94fafa4c-797e-11e9-8f9e-2a86e4085a59 Could not track. Empty User id")
            return
        }
        val trackers = (this.target as FamilyMapFragment).trackers
        // Lookup, removal and stop all happen under the trackers lock. If stop throws
        // IllegalStateException, the tracker stays removed and the error is reported.
        synchronized(trackers) {
            if (trackers.containsKey(id)) {
                val tracker = trackers.remove(id) as LocationTracker
                try {
                    tracker.stop()
                } catch (e: IllegalStateException) {
                    AppLog.report(e)
                }
            }
        }
    }

    fun logScreenView(bundle: Bundle, str: String) {
        val service = this.target as MeasurementService
        val worker = service.worker
        // Must be called on the measurement worker thread.
        MeasurementService.ensureActive(worker)
        worker.assertOnWorker()
        if (service.isDisabled()) {
            return
        }
        // An empty bundle stores nothing. For example, str "" with {a="1"} gives "auto?a=1".
        val uri: String? = if (bundle.isEmpty) {
            null
        } else {
            val path = if (str.isEmpty()) "auto" else str
            val builder = Uri.Builder()
            builder.path(path)
            for (key in bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key))
            }
            builder.build().toString()
        }
        if (!TextUtils.isEmpty(uri)) {
            val prefs = service.prefs
            MeasurementService.ensureInitialized(prefs)
            // The link and its timestamp are written together. hasTimestamp treats a timestamp of
            // 0 as absent.
            prefs.deepLink.set(uri)
            val currentTimeMillis = System.currentTimeMillis()
            prefs.deepLinkTimestamp.set(currentTimeMillis)
        }
    }

    fun isTimestampStale(): Boolean {
        // With no stored timestamp the value is never stale.
        if (hasTimestamp()) {
            val service = this.target as MeasurementService
            val currentTimeMillis = System.currentTimeMillis()
            val prefs = service.prefs
            MeasurementService.ensureInitialized(prefs)
            // Stale only when strictly older than the limit from settings. For example, stored
            // 1000 and now 5000 give 4000, which is stale only if the limit is below 4000.
            val elapsed = currentTimeMillis - prefs.deepLinkTimestamp.get()
            val timeout = MeasurementFlags.DEEP_LINK_TIMEOUT
            if (elapsed > service.settings.getLong(null, timeout)) {
                return true
            }
        }
        return false
    }

    fun hasTimestamp(): Boolean {
        val prefs = (this.target as MeasurementService).prefs
        MeasurementService.ensureInitialized(prefs)
        return prefs.deepLinkTimestamp.get() > 0L
    }

    override fun onLogEvent(str: String?, str2: String?, bundle: Bundle?) {
        val empty = TextUtils.isEmpty(str)
        val logger = this.target as EventLogger
        // Only an empty or null origin is accepted. The bundle is logged as "_err" with origin
        // "auto" and the current time.
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        logger.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    override fun getClip2(): ClipData {
        return (this.target as ContentInfo).clip
    }

    /**
     * A null client is skipped.
     */
    override fun close() {
        (this.target as ContentProviderClient?)?.release()
    }

    override fun onInstallResult(i: Int, serializable: Serializable?) {
        val str = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with the attached cause, and all others at debug.
        // Unlisted codes such as 9 log an empty message.
        if (i != 6 && i != 7 && i != 8) {
            Log.d("ProfileInstaller", str)
        } else {
            Log.e("ProfileInstaller", str, serializable as Throwable?)
        }
        (this.target as ProfileInstallReceiver).setResultCode(i)
    }

    override fun getSingle(key: OptionKey): Any? {
        return ConfigDefaults.getSingle(this, key)
    }

    /**
     * The index is ignored, and the same spring is returned for every index.
     */
    override fun get(i: Int): AnimationSpec {
        return this.target as FloatSpring
    }

    override fun getSource(): Int {
        return (this.target as ContentInfo).source
    }

    @Throws(EndOfFileException::class)
    override fun getUInt16(): Int {
        // Both bytes are read left to right, so the first byte becomes the high byte. For example,
        // bytes 0x12 then 0x34 give 0x1234 = 4660. Throws if fewer than two bytes remain, and a
        // first byte may already be consumed when it does.
        return (getUInt8().toInt() shl 8) or getUInt8().toInt()
    }

    @Throws(EndOfFileException::class)
    override fun getUInt8(): Short {
        val buffer = this.target as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfFileException()
        }
        // The mask turns the signed byte into 0..255, so 0xFF reads as 255 rather than -1.
        return (buffer.get().toInt() and 0xff).toShort()
    }

    override fun getDelegate(): DelegateConfig {
        return this.target as DelegateConfig
    }

    override fun getKeys(): Set<*> {
        return ConfigDefaults.getKeys(this)
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun containsKey(key: OptionKey): Boolean {
        return ConfigDefaults.containsKey(this, key)
    }

    override fun onFailure(e: Throwable) {
        SupportLog.warn("ProcessingSurfaceTextur", "Failed to extract Listenable<Surface>.", e)
    }

    override fun onSuccess(result: Any?) {
        val surface = result as Surface
        val node = this.target as SurfaceProcessorNode
        // Delivery happens under the node's lock.
        synchronized(node.lock) {
            (node.output as SurfaceHandler).deliver(1, surface)
        }
    }

    override fun writeStream(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val pool = this.target as ByteArrayPool
        // A 64 KiB buffer is borrowed from the pool and returned in finally on every path.
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closing inside the try lets a failed final write count as failure. The second close
            // in finally is then a no-op.
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    // Closing failures are ignored.
                }
            }
            pool.put(buffer)
        }
        // Returns false after any IOException. The input stream is left open, and only the file
        // stream is closed here.
        return success
    }

    override fun read(bs: ByteArray, i: Int): Int {
        val buffer = this.target as ByteBuffer
        val count = Math.min(i, buffer.remaining())
        // A count of 0 means end of data, so -1 is returned. That also happens when the caller
        // asks for 0 bytes.
        if (count == 0) {
            return -1
        }
        buffer.get(bs, 0, count)
        return count
    }

    override fun getOptionalValue(key: OptionKey): OptionPriority? {
        return ConfigDefaults.getOptionalValue(this, key)
    }

    override fun skip(l: Long): Long {
        val buffer = this.target as ByteBuffer
        // The skip is clamped to what is left. For example, 5 bytes remaining and l = 100 skips 5
        // and returns 5.
        val count = Math.min(buffer.remaining().toLong(), l).toInt()
        (buffer as Buffer).position(buffer.position() + count)
        return count.toLong()
    }

    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            return (task.result as RecaptchaTasksClient).executeTask(this.target as RecaptchaAction)
        }
        val exception = task.exception
        M.i(exception)
        // This error type is swallowed and the task resolves with an empty string instead of
        // failing. Any other failure is passed on.
        if (exception is zzbu) {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
                Log.i("RecaptchaHandler",
                    "Ignoring error related to fetching recaptcha config - " + exception.message)
            }
            return Tasks.forResult("")
        }
        return Tasks.forException<Any?>(exception!!)
    }

    override fun toString(): String {
        // Only kind 29 wraps a ContentInfo, so every other kind uses the default text.
        if (this.kind != 29) {
            return super.toString()
        }
        return "ContentInfoCompat{" + (this.target as ContentInfo) + "}"
    }

    override fun getKeySet(key: OptionKey): Set<*> {
        return ConfigDefaults.getKeySet(this, key)
    }

    override fun putValue(key: OptionKey, obj: Any?): Any? {
        return ConfigDefaults.putValue(this, key, obj)
    }

    override fun queryProvider(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        // A null client, which happens when no provider matched the uri, yields null. The
        // selection is always "query = ?", and RemoteException also yields null.
        val client = this.target as ContentProviderClient? ?: return null
        try {
            return client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    override fun addListener(listener: OptionListener) {
        getDelegate().addListener(listener)
    }

    override fun then(appSettings: Any?): Task<Void?> {
        // Missing settings complete successfully without sending reports.
        if ((appSettings as AppSettings?) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult<Void?>(null)
        }
        val controller = (this.target as CrashReporter).controller
        // The result completes only after both sending pending reports and the submitted task
        // finish.
        return Tasks.whenAll(CrashController.sendPendingReports(controller), controller.tasks.submit(null, controller.executors.common))
    }

    constructor(logger: EventLogger) : this(logger, 7)

    constructor(listener: TaskListener) : this(listener, 28)

    constructor(kind: Int) : this(null, kind) {
        // Kind 3 builds an option store, and kind 5 a deque. Kind 17 leaves target null, and every
        // other kind gets a HashSet.
        when (kind) {
            3 -> {
                val options = MutableOptionStore.create()
                this.target = options
                val targetClassKey = TargetOptions.TARGET_CLASS
                var targetName: Any? = null
                var configuredTarget: Any? = null
                try {
                    configuredTarget = options.retrieveOption(targetClassKey)
                } catch (e: IllegalArgumentException) {
                    // Option not set yet.
                }
                val configuredClass = configuredTarget as Class<*>?
                if (configuredClass != null && configuredClass != TargetUseCase::class.java) {
                    throw IllegalArgumentException("Invalid target class configuration for " + this + ": " + configuredClass)
                }
                val store = this.target as MutableOptionStore
                store.insertOption(TargetOptions.TARGET_CLASS, TargetUseCase::class.java)
                try {
                    targetName = store.retrieveOption(TargetOptions.TARGET_NAME)
                } catch (e: IllegalArgumentException) {
                    // Option not set yet.
                }
                // A unique name, the canonical class name plus "-" and a random UUID, is generated
                // only when none is set.
                if (targetName == null) {
                    val name = TargetUseCase::class.java.canonicalName + "-" + UUID.randomUUID()
                    store.insertOption(TargetOptions.TARGET_NAME, name)
                }
            }
            5 -> this.target = ArrayDeque<Any?>()
            17 -> {
            }
            else -> this.target = HashSet<Any?>()
        }
    }

    constructor(mapView: MapView, markerNodeFinder: MarkerNodeFinder) : this(markerNodeFinder, 23)

    constructor(view: TextView) : this(TextViewHelper(view), 1)

    constructor(block: suspend (Collector) -> Unit) : this(block, 16)

    constructor(reporter: CrashReporter, str: String?) : this(reporter, 18)

    constructor(context: Context, uri: Uri) : this(context.contentResolver.acquireUnstableContentProviderClient(uri), 25)

    constructor(info: ContentInfo) : this(info, 29)

    constructor(buffer: ByteBuffer) : this(buffer, 12) {
        // This sets the order for multi-byte reads on the shared buffer. getUInt16 builds its
        // value byte by byte and gets the same result either way.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    constructor(damping: Float, stiffness: Float) : this(FloatSpring(damping, stiffness, 0.01f), 21)

    companion object {
        @Volatile
        @JvmField
        var instance: TaggedWrapper? = null

        @JvmStatic
        fun of(str: String?): TaggedWrapper {
            // Only a single-character string is mapped. For example, "1" goes through fromChar
            // while null, "" or "12" give UNINITIALIZED.
            val value = if (!TextUtils.isEmpty(str) && str!!.length <= 1) ConsentCodes.fromChar(str[0]) else ConsentValue.UNINITIALIZED
            return TaggedWrapper(value, 6)
        }
    }
}
