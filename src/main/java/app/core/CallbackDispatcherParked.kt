// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 20-39 of app/core/CallbackDispatcher.kt
import camera.capture.CameraRegistry
import camera.capture.DeviceCallback
import camera.capture.ImageCaptureCallback
import camera.capture.ImageProxyHolder
import camera.core.CapturedImage
import camera.core.ImageRecord
import camera.core.ImageSink
import camera.core.ProcessingReader
import camera.logging.CameraLogger
import futures.CompleterResolver
import futures.CompletionSource
import futures.DirectExecutors
import futures.FutureChain
import futures.PendingResult
import app.observe.Registration
import app.result.ResultCallback
import app.result.ResultData
import app.rx.Completion
import app.rx.EmptyCompletion
import app.rx.Source
// lines 41-46 of app/core/CallbackDispatcher.kt
import app.rx.ValueMapper
import app.callbacks.FailureListener
import app.provider.TargetProvider
import app.ui.LoadingDialog
import app.ui.PrivacyClick
import app.ui.PrivacyClickListener
// lines 50-60 of app/core/CallbackDispatcher.kt
import app.injection.ServiceFactory
import app.permissions.PermissionState
import transport.BackendResponse
import transport.BatchPayload
import transport.LogResponse
import transport.RequestParts
import transport.TransportContext
import transport.TransportLog
import transport.json.JsonEncoderConfig
import transport.json.JsonObjectEncoder
import appcheck.AppCheckState
// lines 71-80 of app/core/CallbackDispatcher.kt
) : Registration,
    ResultCallback,
    ValueConsumer,
    ImageCaptureCallback,
    CompleterResolver,
    Continuation<Any?, Task<AppCheckTokenResult>>,
    ValueMapper,
    FailureListener,
    TargetProvider,
    PrivacyClickListener {
// lines 88-159 of app/core/CallbackDispatcher.kt
    private fun attachDeinit(completer: CompletionSource): Any {
        val registry = target as CameraRegistry
        // The completer is stored under the registry's own lock, so code that locks on it sees
        // either no completer or the complete assignment.
        synchronized(registry.lock) {
            registry.deinitCompleter = completer
            // The returned string only labels the completer and is not read here.
            return "CameraRepository-deinit"
        }
    }

    private fun attachTermination(completer: CompletionSource): Any {
        val surface = target as DeviceCallback
        synchronized(surface.lock) {
            surface.completion = completer
        }
        // The label is built after the lock is released, since it reads nothing guarded by it.
        return "DeferrableSurface-termination($surface)"
    }

    // Acquires images until the reader returns none, fails, or the reader's image limit is reached.
    private fun acquireImages(imageReader: ImageProxyHolder) {
        val reader = target as ImageRecord
        synchronized(reader.lock) {
            // A closed reader acquires nothing, and the method returns without touching the queue.
            if (!reader.closed) {
                var count = 0
                var image: CapturedImage?
                do {
                    // An IllegalStateException from the reader is logged and treated like having
                    // no image left.
                    image = try {
                        imageReader.acquireNextImage()
                    } catch (e: IllegalStateException) {
                        CameraLogger.d("MetadataImageReader", "Failed to acquire next image.", e)
                        null
                    }
                    // In a do-while, continue jumps to the condition, which is false when image is
                    // null, so the loop ends there.
                    if (image == null) continue

                    // Only stored images count toward maxImages, which caps how many are taken per
                    // callback.
                    count++
                    // Cache the image in the queue.
                    reader.images.put(image.imageInfo().timestamp(), image)
                    reader.updateSessionList()
                } while (image != null && count < imageReader.maxImages)

                return
            }
        }
    }

    override fun onImageAvailable(imageReader: ImageProxyHolder) {
        when (kind) {
            6 -> acquireImages(imageReader)
            else -> {
                val sink = target as ImageSink
                // The sink is called while holding its lock, so it must not wait on anything that
                // takes the same lock on another thread.
                synchronized(sink.lock) {
                    sink.onSessionResult(imageReader)
                }
            }
        }
    }

    override fun invokeOnPrivacyClick(click: PrivacyClick) {
        (target as () -> Any?).invoke()
    }

// lines 181-222 of app/core/CallbackDispatcher.kt
    override fun apply(value: Any?): Any? {
        when (kind) {
            // The function's result must be a Boolean, otherwise the cast throws
            // ClassCastException.
            13 -> return (target as (Any?) -> Any?).invoke(value) as Boolean
            15 -> return (target as (Any?) -> Any?).invoke(value) as Source
            else -> {
                val permissionStates = value as List<PermissionState>
                // The last camera entry in the list wins.
                var cameraState: PermissionState? = null
                for (state in permissionStates) {
                    if ("android.permission.CAMERA" == state.name) {
                        cameraState = state
                    }
                }
                val noCameraPermission: NoCameraPermission = ServiceFactory.noCameraPermission
                // The list must contain a camera entry; with none, cameraState stays null and this
                // throws NullPointerException.
                val status = cameraState!!.status
                // Status 1 completes normally, 3 fails with DisabledPermission, and any other
                // value fails with the shared noCameraPermission instance.
                return if (status == 1) {
                    EmptyCompletion.INSTANCE
                } else if (status == 3) {
                    Completion.failed(DisabledPermission())
                } else {
                    Completion.failed(noCameraPermission)
                }
            }
        }
    }

    override fun onFailure(error: Any?) {
        val exception = error as FamilonetException
        (target as LoadingDialog?)?.dismiss()
        Logger2.warn(exception)
    }

    override fun onResult(result: Any?) {
        val data = result as ResultData
        (target as (Any?) -> Any?).invoke(data)
    }
// lines 224-380 of app/core/CallbackDispatcher.kt
    @Throws(IOException::class)
    fun sendRequest(request: RequestParts): BackendResponse {
        val backend = target as TransportContext
        val tag = TransportLog.getLogTag("CctTransportBackend")
        val loggable = Log.isLoggable(tag, Log.INFO)
        val url = request.url as URL
        if (loggable) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val uRLConnection = url.openConnection() as HttpURLConnection
        // 30000 ms is a 30 s connect timeout. The read timeout comes from the backend.
        uRLConnection.connectTimeout = 30000
        uRLConnection.readTimeout = backend.readTimeout
        uRLConnection.doOutput = true
        // Redirects are not followed, so 301/302/307 are returned to the caller with the Location
        // URL.
        uRLConnection.instanceFollowRedirects = false
        uRLConnection.requestMethod = "POST"
        uRLConnection.setRequestProperty(
            "User-Agent",
            "datatransport/3.3.0 android/"
        )
        uRLConnection.setRequestProperty("Content-Encoding", "gzip")
        uRLConnection.setRequestProperty("Content-Type", "application/json")
        uRLConnection.setRequestProperty("Accept-Encoding", "gzip")
        val str = request.apiKey as String?
        if (str != null) {
            uRLConnection.setRequestProperty("X-Goog-Api-Key", str)
        }
        try {
            uRLConnection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { outputStream2 ->
                    val batchPayload = request.body as BatchPayload
                    val writer = BufferedWriter(OutputStreamWriter(outputStream2))
                    val config = backend.encoder.b as JsonEncoderConfig
                    val encoder = JsonObjectEncoder(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    encoder.add(batchPayload)
                    // The encoder is closed and its writer flushed before the gzip stream closes,
                    // so all JSON is compressed before the gzip trailer is written.
                    encoder.close()
                    encoder.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOExceptions, so they must stay ahead
            // of the general IOException branch to map to 500 instead of 400.
            TransportLog.logError(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.logError(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return BackendResponse(500, null, 0L)
        } catch (e2: EncodingException) {
            TransportLog.logError(e2, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.logError(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return BackendResponse(400, null, 0L)
        }
        // Reading the status code waits for the response, which is why the request body must be
        // fully written first.
        val obj = uRLConnection.responseCode
        val statusTag = TransportLog.getLogTag("CctTransportBackend")
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", obj))
        }
        TransportLog.logDebug(
            uRLConnection.getHeaderField("Content-Type"),
            "CctTransportBackend",
            "Content-Type: %s"
        )
        TransportLog.logDebug(
            uRLConnection.getHeaderField("Content-Encoding"),
            "CctTransportBackend",
            "Content-Encoding: %s"
        )
        if (obj == 302 || obj == 301 || obj == 307) {
            val newUrl = uRLConnection.getHeaderField("Location")
            return BackendResponse(obj, URL(newUrl), 0L)
        } else if (obj != 200) {
            // Other non-200 codes return without reading the body, and the wait time is 0.
            return BackendResponse(obj, null, 0L)
        } else {
            val openStream = uRLConnection.inputStream
            return openStream.use { openStream ->
                val inputStream = if (("gzip" == uRLConnection.getHeaderField("Content-Encoding"))) GZIPInputStream(
                    openStream
                ) else openStream
                inputStream.use { inputStream ->
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                    BackendResponse(
                        obj,
                        null,
                        LogResponse.fromReader(bufferedReader).nextRequestWaitMillis
                    )
                }
            }
        }
    }

    /**
     * Each branch returns a label string for the completer. Kinds 7, 9 and 10 store it on their
     * target under its lock.
     */
    override fun resolve(completer: CompletionSource): Any = when (kind) {
        7 -> {
            val reader = target as ProcessingReader
            synchronized(reader.lock) {
                reader.closeCompleter = completer
                "ProcessingImageReader-close"
            }
        }
        9 -> attachDeinit(completer)
        10 -> attachTermination(completer)
        else -> {
            val executor = DirectExecutors.get()
            val future = target as PendingResult
            FutureChain.propagate(false, future, completer, executor)
            "nonCancellationPropagating[$future]"
        }
    }

    /**
     * The registry argument is ignored, and the stored target is always returned.
     */
    override fun getTarget(registry: CameraRegistry): Any? = target

    override fun unregister() {
        val observer = target as kotlin.jvm.internal.s_2
        synchronized(ObserverRegistry.lock) {
            // A new collection is assigned rather than the old one being changed, so anyone
            // holding the old reference keeps an unchanged view.
            ObserverRegistry.observers = ObserverRegistry.observers.minus(observer)
        }
    }

    override fun then(task: Task<Any?>): Task<AppCheckTokenResult> {
        val state = target as AppCheckState
        val token = state.cachedToken
        if (token != null) {
            val expiresAt = token.issuedAtMillis + token.expiresInMillis
            // A cached token is reused only if more than 300000 ms (5 min) remain. For example, a
            // token issued at 0 with a lifetime of 3,600,000 is reused until 3,300,000.
            if (expiresAt - System.currentTimeMillis() > 300000L) {
                return Tasks.forResult(AppCheckTokenResult.fromToken(state.cachedToken))
            }
        }
        // Without a usable cached token, the result pairs a constant token string with this
        // exception.
        val exception = FirebaseException("No AppCheckProvider installed.")
        return Tasks.forResult(AppCheckTokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", exception))
    }
