// Parked (not compiled; its include file leaves it out): the first-commit lines of the roles
// that nothing in the build creates (kinds 3, 5, 8 and the members of the purchase, web sign-in,
// consistency-check, circle-loading, CameraX, Remote Config, consent and component-registrar roles R8
// merged in), moved here verbatim from the file named below. They go back once their classes exist.
// import lines of app/account2/MultiCallback.kt
import ads.ConsentController
import ads.ConsentResultHandler
import android.os.Build
import android.util.Log
import androidx.camera.core.impl.DeferrableSurface.SurfaceClosedException
import bridges.EmitterCallback
import app.tracking.upload.JobCanceller
import camera.ZoomControl
import capture.CaptureSession
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzbo
import com.google.android.gms.internal.consent_sdk.zzbp
import com.google.android.gms.internal.consent_sdk.zzcz
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import completion.CompletionEmitter
import components.ComponentCreator
import concurrency.GlobalAppScope
import concurrency.Launcher
import concurrent.FutureCompleter
import concurrent.FutureResolver
import configsync.ConfigCache
import configsync.ConfigFetcher
import configsync.ConfigMetadata
import configsync.ConfigSnapshot
import configsync.RealtimeConnection
import app.ads.ConsentUpdateListener
import consistency.CheckCancellation
import consistency.ConsistencyChecker
import core.Container
import core.SurfaceHandle
import dispatch.BackgroundDispatcher
import disposables.EmitterSupport
import downloads.DownloadSource
import downloads.DownloadTask
import emission.ResultEmitter
import executors.SequentialRunner
import files.FileCallback
import functions.ValueMapper
import futures.AsyncTransform
import futures.FutureUtils
import futures.ImmediateResult
import handles.EmptyHandle
import injection.Components
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date
import listenable.PendingResult
import listeners.FailureListener
import loaders.IndexedLoader
import logs.CameraLog
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.backend.anonymous.data.LoginPurchaseModelRequest
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse
import net.zalmevex.backend.api.dto.PurchaseSubscriptionAndroidRequest
import platform.CheckCallback
import platform.VersionComponent
import purchases.PurchaseCallback
import reactive.CompletionSource
import reactive.ResultSource
import registration.InfoExtractor
import remote.FetchUserCall
import remote.LoginPurchaseCall
import remote.PurchaseApi
import remote.PurchaseSubscriptionCall
import remote.UserApiImpl
import scopes.PurchaseScope
import singles.DeferredSingle
import state.ScreenModel
import state.ScreenState
import tasks.ZoomTask
import zoom.ZoomState
// lines 104-106 of app/account2/MultiCallback.kt
) : ValueSink, CompletionSource, ResultSource, ValueMapper, ErrorCallback, ComponentCreator, FileCallback,
    ConsentUpdateListener, SuccessContinuation<Void?, ConfigSnapshot>, Continuation<Any?, Any?>, AsyncTransform,
    FutureResolver {
// lines 108-154 of app/account2/MultiCallback.kt
    /**
     * Returns the task unchanged in every case and only updates fetch metadata. Success stores
     * status -1 with the fetch time. A throttled failure and any other failure are recorded
     * separately. A failed task with no exception changes nothing.
     */
    private fun recordFetchStatus(task: Task<*>): Any {
        val fetcher = target as ConfigFetcher
        val fetchTime = payload as Date
        if (task.isSuccessful) {
            val metadata = fetcher.metadata
            // Status and time are written under the metadata lock so readers never see one updated
            // without the other.
            synchronized(metadata.lock) {
                metadata.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.time).apply()
                return task
            }
        }
        val exception = task.exception
        // A task can be unsuccessful without an exception (a cancelled task, for example), and
        // then no failure is recorded.
        if (exception == null) {
            return task
        }
        // Checked before the generic failure path; otherwise a throttled fetch would be counted as
        // an ordinary failure.
        if (exception is FirebaseRemoteConfigFetchThrottledException) {
            fetcher.metadata.recordThrottled()
            return task
        }
        fetcher.metadata.recordFailure()
        return task
    }

    /**
     * Source and file are set before onComplete runs, so the completion callback sees both.
     * onComplete may be null.
     */
    override fun onFile(file: File) {
        val downloadTask = target as DownloadTask
        downloadTask.source = payload as DownloadSource
        downloadTask.file = file
        val runnable = downloadTask.onComplete
        if (runnable != null) {
            runnable.run()
        }
    }

// lines 163-171 of app/account2/MultiCallback.kt
            3 -> {
                val authenticator = target as WebAuthenticator
                val familonetException = FamilonetException(error)
                (payload as ErrorCallback).onError(familonetException)
                // Reset only after the callback has run, so the callback still sees the
                // authenticating state.
                FamilonetPreferences.resetAuthenticating(authenticator.context)
            }

// lines 172-178 of app/account2/MultiCallback.kt
            5 -> {
                val authenticator = target as WebAuthenticator
                val familonetException = FamilonetException(error)
                (payload as FailureListener).onFailure(familonetException)
                FamilonetPreferences.resetAuthenticating(authenticator.context)
            }

// lines 186-195 of app/account2/MultiCallback.kt
    /**
     * The value is the index handed to the loader along with the payload list.
     */
    override fun map(value: Any?): Any {
        val index = value as Int
        val circleSource = target as CircleSource
        val loader = IndexedLoader(index, circleSource, payload as List<*>)
        return DeferredSingle(loader, 1)
    }

// lines 219-232 of app/account2/MultiCallback.kt
            8 -> {
                val throwable = error as Throwable
                val uiState = (target as ScreenModel).uiState
                // Compare-and-set loop: retries until loading is cleared without overwriting a
                // concurrent change to the rest of the state.
                while (true) {
                    val current = uiState.value
                    if (uiState.compareAndSet(current, (current as ScreenState).copy(loading = false))) {
                        break
                    }
                }
                ErrorHandler.show(payload as FamilonetApplication, throwable)
            }

// lines 255-537 of app/account2/MultiCallback.kt

    /**
     * Kind 2 starts the subscription purchase. Every other kind only registers a cancellation that
     * reaches the checker with the payload callback.
     */
    override fun subscribe(emitter: ResultEmitter) {
        when (kind) {
            2 -> {
                val interactor = target as PurchaseLoginInteractor
                val purchaseApi = (Components.from(interactor.context).purchaseApi as Lazy<Any?>).value as PurchaseApi
                val callback = PurchaseCallback(14, interactor, emitter)
                val request = payload as PurchaseSubscriptionAndroidRequest
                val job = Launcher.launch(PurchaseScope(), null, PurchaseSubscriptionCall(purchaseApi, request, callback, null), 3)
                // Set after the launch so that disposing the emitter cancels the running job.
                emitter.setDisposable(JobCanceller(job, 10))
            }

            else -> {
                val checker = target as ConsistencyChecker
                val callback = payload as CheckCallback
                // Attached before the cancellable is set.
                EmitterSupport.attach(emitter, EmptyHandle())
                emitter.setCancellable(CheckCancellation(checker, callback))
            }
        }
    }

    /**
     * Kind 1 posts the login purchase request. Every other kind loads the user whose id came in
     * the web authentication response, on the background dispatcher.
     */
    override fun subscribe(emitter: CompletionEmitter) {
        when (kind) {
            1 -> {
                val purchaseApi = (Components.from((target as PurchaseLoginInteractor).context).purchaseApi as Lazy<Any?>).value as PurchaseApi
                val callback = EmitterCallback(emitter, 5)
                val request = payload as LoginPurchaseModelRequest
                val job = Launcher.launch(PurchaseScope(), null, LoginPurchaseCall(purchaseApi, request, callback, null), 3)
                emitter.setDisposable(JobCanceller(job, 11))
            }

            else -> {
                val authenticator = target as WebAuthenticator
                val userApi = Components.from(authenticator.context).userApi()
                val userId = (payload as AuthenticateWebUserResponse).userId
                val callback = UserLoadedCallback(authenticator, emitter, 2)
                val userApiImpl = userApi as UserApiImpl
                val job = Launcher.launch(GlobalAppScope.instance, BackgroundDispatcher.instance, FetchUserCall(callback, userApiImpl, userId, null), 2)
                emitter.setDisposable(JobCanceller(job, 17))
            }
        }
    }

    /**
     * The zoom change runs on the control's sequential executor and reports through the completer.
     * The returned string is a fixed label, not a result.
     */
    override fun attach(completer: FutureCompleter): Any {
        val zoomControl = target as ZoomControl
        val zoomTask = ZoomTask(zoomControl, completer, payload as ZoomState, 13)
        (zoomControl.executor as SequentialRunner).execute(zoomTask)
        return "setZoomRatio"
    }

    /**
     * Builds a VersionComponent whose value depends on the extractor kind. Every branch falls back
     * to an empty string when the value is unavailable.
     */
    override fun create(container: Container): Any {
        val context = container.get(Context::class.java) as Context
        val str: String
        when ((payload as InfoExtractor).kind) {
            11 -> {
                val applicationInfo = context.applicationInfo
                str = if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }

            12 -> {
                val applicationInfo = context.applicationInfo
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an
                // empty string.
                str = if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                    applicationInfo.minSdkVersion.toString()
                } else {
                    ""
                }
            }

            13 -> {
                val sdkInt = Build.VERSION.SDK_INT
                // The first matching feature wins, in the order tv, watch, auto, embedded. The
                // embedded feature is queried only on API 26 and later.
                str = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                    "tv"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                    "watch"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                    "auto"
                } else if (sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                    "embedded"
                } else {
                    ""
                }
            }

            else -> {
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                // A null installer (for example a sideloaded install) gives an empty string
                // instead of calling the converter.
                str = if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }
        return VersionComponent(target as String, str)
    }

    /**
     * If ads can already be requested, the handler gets a null result at once and no form is
     * loaded.
     */
    override fun onConsentInfoUpdateSuccess() {
        val activity = target as HostActivity
        val controller = payload as ConsentController
        val resultHandler = ConsentResultHandler(controller, activity)
        val consentClient = zza.zza(activity)
        if (consentClient.zzb().canRequestAds()) {
            resultHandler.onResult(null)
            return
        }
        consentClient.zzd().zzc()
        val formLoader = consentClient.zzc()
        zzcz.zza()
        formLoader.zzb(zzbo(activity, resultHandler), zzbp(resultHandler), true)
    }

    override fun then(result: Void?): Task<ConfigSnapshot> {
        val cache = target as ConfigCache
        val snapshot = payload as ConfigSnapshot
        // The cache is updated under its own lock so readers get either the old task or this
        // completed one.
        synchronized(cache) {
            cache.cachedTask = Tasks.forResult(snapshot)
        }
        return Tasks.forResult(snapshot)
    }

    /**
     * Each null entry stands for a surface that could not be obtained. The surface at the same
     * index in payload is reported as closed, so both lists must stay aligned by index.
     */
    override fun apply(input: Any?): PendingResult {
        val list = input as List<*>
        val session = target as CaptureSession
        CameraLog.debug("SyncCaptureSessionBase", "[$session] getSurface...done", null)
        // Null is checked before emptiness, so a closed surface is reported in preference to the
        // missing-surfaces error.
        if (list.contains(null)) {
            val indexOf = list.indexOf(null)
            val surface = (payload as ArrayList<*>)[indexOf] as SurfaceHandle
            return ImmediateResult(SurfaceClosedException("Surface closed", surface), 1)
        }
        if (list.isEmpty()) {
            return ImmediateResult(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
        }
        return FutureUtils.immediate(list)
    }

    /**
     * Kind 17 records the fetch status and passes the task on, and kind 18 refetches with the
     * payload headers. Every other kind handles one realtime connection attempt.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            17 -> {
                recordFetchStatus(task)
                return task
            }

            18 -> {
                val headers = payload as HashMap<*, *>
                return (target as ConfigFetcher).fetchWithHeaders(task, 0L, headers)
            }

            else -> {
                val connectionTask = payload as Task<*>
                val realtime = target as RealtimeConnection
                var inputStream: InputStream? = null
                var errorStream: InputStream? = null
                var responseCode: Int? = null
                try {
                    try {
                        if (!connectionTask.isSuccessful) {
                            // A failed connection task is turned into an IOException so it goes
                            // through the same handling as stream errors.
                            throw IOException(connectionTask.exception)
                        }
                        realtime.connection = connectionTask.result as HttpURLConnection
                        responseCode = realtime.connection.responseCode
                        inputStream = realtime.connection.inputStream
                        errorStream = realtime.connection.errorStream
                        if (responseCode == 200) {
                            synchronized(realtime) {
                                // A successful connection restores the full retry budget of 8 and
                                // clears any backoff.
                                realtime.retriesRemaining = 8
                            }
                            realtime.metadata.setBackoff(0, ConfigMetadata.NO_BACKOFF)
                            val listener = realtime.createListener(realtime.connection)
                            realtime.listener = listener
                            listener.listen()
                        }
                    } catch (e: IOException) {
                        // An IOException is not rethrown. After reporting or logging, control
                        // reaches the shared cleanup and retry decision below.
                        if (realtime.stopped) {
                            realtime.reportStoppedError()
                        } else {
                            Log.d(
                                "FirebaseRemoteConfig",
                                "Exception connecting to real-time RC backend. Retrying the connection...",
                                e
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // The same cleanup and retry decision run when a non-IO Throwable escapes, and
                    // the Throwable is then rethrown.
                    realtime.closeStreams(inputStream, errorStream)
                    realtime.setInProgress(false)
                    val retry = !realtime.stopped && (responseCode == null || RealtimeConnection.isRetryable(responseCode))
                    if (retry) {
                        realtime.updateBackoff(Date(System.currentTimeMillis()))
                    }
                    if (!retry && responseCode != null && responseCode != 200) {
                        val message = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            responseCode
                        )
                        val detail = if (responseCode == 403) {
                            RealtimeConnection.readErrorMessage(realtime.connection.errorStream)
                        } else {
                            message
                        }
                        FirebaseRemoteConfigServerException(responseCode, detail, 0)
                        realtime.reportError()
                    } else {
                        realtime.reconnect()
                    }
                    throw e
                }
                realtime.closeStreams(inputStream, errorStream)
                realtime.setInProgress(false)
                // A null response code means no HTTP response was read, which counts as retryable
                // unless the connection was stopped.
                val retry = !realtime.stopped && (responseCode == null || RealtimeConnection.isRetryable(responseCode))
                if (retry) {
                    realtime.updateBackoff(Date(System.currentTimeMillis()))
                }
                if (!retry && responseCode != null && responseCode != 200) {
                    val message = String.format(
                        "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                        responseCode
                    )
                    // For 403 the server's error body becomes the detail, and other codes use the
                    // generic message.
                    val detail = if (responseCode == 403) {
                        RealtimeConnection.readErrorMessage(realtime.connection.errorStream)
                    } else {
                        message
                    }
                    FirebaseRemoteConfigServerException(responseCode, detail, 0)
                    realtime.reportError()
                } else {
                    // Reached on a retry and also after a 200 stream ends, so an ended stream is
                    // always reopened.
                    realtime.reconnect()
                }
                // Cleared so the next attempt starts without the previous connection or listener.
                realtime.connection = null
                realtime.listener = null
                return Tasks.forResult<Any?>(null)
            }
        }
    }
