// Parked (not compiled; build/include/hub-wrapper.txt leaves it out): the first-commit lines of
// TaggedWrapper's roles that no compiled file creates (library internals: Glide's stream encoder and
// header reader, the measurement service's deep link and event logging, consent codes, camera options
// and surfaces, the Crashlytics report task, the reCAPTCHA continuation, window insets of the app bar and
// coordinator layout, fonts provider queries, profile installer results, map marker hooks, a spring
// animation spec), moved here verbatim from app/wrapper/TaggedWrapper.kt with the imports only they use.
// They go back in place once a compiled file creates their kinds and their classes exist.

// imports of app/wrapper/TaggedWrapper.kt
import anim.AnimationSource
import anim.AnimationSpec
import anim.FloatSpring
import callback.OptionListener
import camera.SurfaceProcessorNode
import camera.TargetUseCase
import collect.CheckedCollector
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.google.firebase.auth.internal.zzbu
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
import encoding.DataEncoder
import encoding.EncodeOptions
import flow.Collector
import flow.FlowSource
import fonts.ContentFragment
import futures.ResultCallback
import imageheader.ByteReader
import insets.ContentInfoView
import insets.InsetsListener
import insets.WindowInsetsState
import mapclick.MarkerClickListener
import mapmodel.MarkerHandle
import maps.InfoWindowProvider
import markers.MarkerNodeFinder
import measurement.ConsentCodes
import measurement.ConsentValue
import measurement.EventInterceptor
import measurement.EventLogger
import measurement.MeasurementFlags
import measurement.MeasurementService
import options.ConfigDefaults
import parse.HeaderParser
import patterns.PatternCache
import pool.ByteArrayPool
import profile.DiagnosticsListener
import support.SupportLog
import textview.TextViewHelper
import usecase.SurfaceHandler
import usecase.TargetOptions
// lines 125-128 of app/wrapper/TaggedWrapper.kt (the supertypes of the parked members)
    PaywallStatus, ResultCallback, EventInterceptor,
    DataEncoder, ContentFragment, Continuation<Any?, Any?>, InstanceConstructor, InsetsListener, FlowSource,
    SuccessContinuation<Any?, Void?>, MarkerClickListener, ByteReader, AnimationSource, InfoWindowProvider, DiagnosticsListener,
    ContentInfoView {
// lines 130-141 of app/wrapper/TaggedWrapper.kt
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
// lines 143-145 of app/wrapper/TaggedWrapper.kt
    override fun getValueWithPriority(key: OptionKey, priority: OptionPriority): Any? {
        return ConfigDefaults.getValueWithPriority(this, key, priority)
    }
// lines 147-150 of app/wrapper/TaggedWrapper.kt
    override fun getInfoWindow(marker: MarkerHandle): View? {
        (this.target as MarkerNodeFinder).invoke(marker)
        return null
    }
// lines 152-154 of app/wrapper/TaggedWrapper.kt
    override fun getFlags(): Int {
        return (this.target as ContentInfo).flags
    }
// lines 156-158 of app/wrapper/TaggedWrapper.kt
    override fun getContentInfo(): ContentInfo {
        return this.target as ContentInfo
    }
// lines 160-162 of app/wrapper/TaggedWrapper.kt
    override fun onMarkerEvent(marker: MarkerHandle) {
        (this.target as MarkerNodeFinder).invoke(marker)
    }
// lines 164-215 of app/wrapper/TaggedWrapper.kt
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
// lines 217-231 of app/wrapper/TaggedWrapper.kt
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
// lines 241-249 of app/wrapper/TaggedWrapper.kt
    @Suppress("UNCHECKED_CAST")
    fun acquireBuilder(): HeaderParser {
        val pool = this.target as ArrayDeque<HeaderParser>
        val parser = synchronized(pool) {
            pool.poll()
        }
        // An empty pool makes poll return null, so a fresh parser is created.
        return parser ?: HeaderParser()
    }
// lines 251-260 of app/wrapper/TaggedWrapper.kt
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
// lines 452-455 of app/wrapper/TaggedWrapper.kt
    @Synchronized
    fun putPattern(str: String?, pattern: Pattern?) {
        (this.target as PatternCache).put(str, pattern)
    }
// lines 478-508 of app/wrapper/TaggedWrapper.kt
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
// lines 510-526 of app/wrapper/TaggedWrapper.kt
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
// lines 528-532 of app/wrapper/TaggedWrapper.kt
    fun hasTimestamp(): Boolean {
        val prefs = (this.target as MeasurementService).prefs
        MeasurementService.ensureInitialized(prefs)
        return prefs.deepLinkTimestamp.get() > 0L
    }
// lines 534-543 of app/wrapper/TaggedWrapper.kt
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
// lines 545-547 of app/wrapper/TaggedWrapper.kt
    override fun getClip2(): ClipData {
        return (this.target as ContentInfo).clip
    }
// lines 549-554 of app/wrapper/TaggedWrapper.kt
    /**
     * A null client is skipped.
     */
    override fun close() {
        (this.target as ContentProviderClient?)?.release()
    }
// lines 556-578 of app/wrapper/TaggedWrapper.kt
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
// lines 580-582 of app/wrapper/TaggedWrapper.kt
    override fun getSingle(key: OptionKey): Any? {
        return ConfigDefaults.getSingle(this, key)
    }
// lines 584-589 of app/wrapper/TaggedWrapper.kt
    /**
     * The index is ignored, and the same spring is returned for every index.
     */
    override fun get(i: Int): AnimationSpec {
        return this.target as FloatSpring
    }
// lines 591-593 of app/wrapper/TaggedWrapper.kt
    override fun getSource(): Int {
        return (this.target as ContentInfo).source
    }
// lines 595-601 of app/wrapper/TaggedWrapper.kt
    @Throws(EndOfFileException::class)
    override fun getUInt16(): Int {
        // Both bytes are read left to right, so the first byte becomes the high byte. For example,
        // bytes 0x12 then 0x34 give 0x1234 = 4660. Throws if fewer than two bytes remain, and a
        // first byte may already be consumed when it does.
        return (getUInt8().toInt() shl 8) or getUInt8().toInt()
    }
// lines 603-611 of app/wrapper/TaggedWrapper.kt
    @Throws(EndOfFileException::class)
    override fun getUInt8(): Short {
        val buffer = this.target as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfFileException()
        }
        // The mask turns the signed byte into 0..255, so 0xFF reads as 255 rather than -1.
        return (buffer.get().toInt() and 0xff).toShort()
    }
// lines 613-615 of app/wrapper/TaggedWrapper.kt
    override fun getDelegate(): DelegateConfig {
        return this.target as DelegateConfig
    }
// lines 617-619 of app/wrapper/TaggedWrapper.kt
    override fun getKeys(): Set<*> {
        return ConfigDefaults.getKeys(this)
    }
// lines 621-623 of app/wrapper/TaggedWrapper.kt
    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
// lines 625-627 of app/wrapper/TaggedWrapper.kt
    override fun containsKey(key: OptionKey): Boolean {
        return ConfigDefaults.containsKey(this, key)
    }
// lines 629-631 of app/wrapper/TaggedWrapper.kt
    override fun onFailure(e: Throwable) {
        SupportLog.warn("ProcessingSurfaceTextur", "Failed to extract Listenable<Surface>.", e)
    }
// lines 633-640 of app/wrapper/TaggedWrapper.kt
    override fun onSuccess(result: Any?) {
        val surface = result as Surface
        val node = this.target as SurfaceProcessorNode
        // Delivery happens under the node's lock.
        synchronized(node.lock) {
            (node.output as SurfaceHandler).deliver(1, surface)
        }
    }
// lines 642-679 of app/wrapper/TaggedWrapper.kt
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
// lines 681-691 of app/wrapper/TaggedWrapper.kt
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
// lines 693-695 of app/wrapper/TaggedWrapper.kt
    override fun getOptionalValue(key: OptionKey): OptionPriority? {
        return ConfigDefaults.getOptionalValue(this, key)
    }
// lines 697-704 of app/wrapper/TaggedWrapper.kt
    override fun skip(l: Long): Long {
        val buffer = this.target as ByteBuffer
        // The skip is clamped to what is left. For example, 5 bytes remaining and l = 100 skips 5
        // and returns 5.
        val count = Math.min(buffer.remaining().toLong(), l).toInt()
        (buffer as Buffer).position(buffer.position() + count)
        return count.toLong()
    }
// lines 706-722 of app/wrapper/TaggedWrapper.kt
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
// lines 732-734 of app/wrapper/TaggedWrapper.kt
    override fun getKeySet(key: OptionKey): Set<*> {
        return ConfigDefaults.getKeySet(this, key)
    }
// lines 736-738 of app/wrapper/TaggedWrapper.kt
    override fun putValue(key: OptionKey, obj: Any?): Any? {
        return ConfigDefaults.putValue(this, key, obj)
    }
// lines 740-750 of app/wrapper/TaggedWrapper.kt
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
// lines 752-754 of app/wrapper/TaggedWrapper.kt
    override fun addListener(listener: OptionListener) {
        getDelegate().addListener(listener)
    }
// lines 756-766 of app/wrapper/TaggedWrapper.kt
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
// lines 768-768 of app/wrapper/TaggedWrapper.kt
    constructor(logger: EventLogger) : this(logger, 7)
// lines 812-812 of app/wrapper/TaggedWrapper.kt
    constructor(mapView: MapView, markerNodeFinder: MarkerNodeFinder) : this(markerNodeFinder, 23)
// lines 814-814 of app/wrapper/TaggedWrapper.kt
    constructor(view: TextView) : this(TextViewHelper(view), 1)
// lines 816-816 of app/wrapper/TaggedWrapper.kt
    constructor(block: suspend (Collector) -> Unit) : this(block, 16)
// lines 818-818 of app/wrapper/TaggedWrapper.kt
    constructor(reporter: CrashReporter, str: String?) : this(reporter, 18)
// lines 830-830 of app/wrapper/TaggedWrapper.kt
    constructor(damping: Float, stiffness: Float) : this(FloatSpring(damping, stiffness, 0.01f), 21)
// lines 837-843 of app/wrapper/TaggedWrapper.kt
        @JvmStatic
        fun of(str: String?): TaggedWrapper {
            // Only a single-character string is mapped. For example, "1" goes through fromChar
            // while null, "" or "12" give UNINITIALIZED.
            val value = if (!TextUtils.isEmpty(str) && str!!.length <= 1) ConsentCodes.fromChar(str[0]) else ConsentValue.UNINITIALIZED
            return TaggedWrapper(value, 6)
        }
// lines 776-804 of app/wrapper/TaggedWrapper.kt (kind 3 of the constructor(kind: Int))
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
