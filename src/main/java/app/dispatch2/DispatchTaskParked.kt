// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 480-494 of app/dispatch2/DispatchTask.kt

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
// lines 95-100 of app/dispatch2/DispatchTask.kt
            0 -> {
                val callbacks = target as ArrayList<Pair<RequestCallback, RequestResponse>>
                val requests = argument as RequestBatch
                callbacks.forEach { pair -> pair.first.onCompleted(pair.second) }
                requests.callbacks.forEach { callback -> callback.onAllCompleted.run() }
            }
// lines 101-127 of app/dispatch2/DispatchTask.kt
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
// lines 128-181 of app/dispatch2/DispatchTask.kt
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
// lines 182-192 of app/dispatch2/DispatchTask.kt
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
// lines 193-214 of app/dispatch2/DispatchTask.kt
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
// lines 220-229 of app/dispatch2/DispatchTask.kt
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
// lines 230-238 of app/dispatch2/DispatchTask.kt
            8 -> {
                val source = argument as TaskCompletionSource<Any?>
                val provider = target as com.google.firebase.messaging.n_2
                try {
                    source.setResult(provider.a())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
// lines 239-241 of app/dispatch2/DispatchTask.kt
            9 -> {
                unregisterTask()
            }
// lines 242-253 of app/dispatch2/DispatchTask.kt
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
// lines 254-280 of app/dispatch2/DispatchTask.kt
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
// lines 281-299 of app/dispatch2/DispatchTask.kt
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
// lines 300-305 of app/dispatch2/DispatchTask.kt
            13 -> {
                val activity = target as HostActivity
                val dispatcher = argument as BackPressedDispatcher

                activity.addObserverForBackInvoker(dispatcher)
            }
// lines 306-312 of app/dispatch2/DispatchTask.kt
            14 -> {
                val activity = target as GroupActivity
                val frame = argument as FrameLayout
                val height = frame.height

                activity.adjustForPanelHeight(height)
            }
// lines 313-318 of app/dispatch2/DispatchTask.kt
            15 -> {
                val processor = target as WorkProcessor
                val workId = argument as WorkId?

                processor.onWorkFinished(workId, false)
            }
// lines 319-327 of app/dispatch2/DispatchTask.kt
            16 -> {
                val runner = target as WorkRunner
                val future = argument as ResultFuture

                // A cancelled runner's future cancels the dependent future too.
                if (runner.resultFuture.value is CancelledState) {
                    future.cancel(true)
                }
            }
// lines 328-332 of app/dispatch2/DispatchTask.kt
            17 -> {
                val queriedEvent = target as String
                val buttonText = argument as String
                ButtonEventProcessor.process(queriedEvent, buttonText, FloatArray(0))
            }
// lines 333-344 of app/dispatch2/DispatchTask.kt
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
// lines 351-362 of app/dispatch2/DispatchTask.kt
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
// lines 363-370 of app/dispatch2/DispatchTask.kt
            21 -> {
                // The callback is removed from both the set and the executor map so no executor
                // entry outlives its callback.
                val registry = (target as CameraController).callbackRegistry
                val callback = argument as SessionCallback?
                (registry.callbacks as HashSet<Any?>).remove(callback)
                (registry.executors as ArrayMap<Any?, Any?>).remove(callback)
            }
// lines 371-375 of app/dispatch2/DispatchTask.kt
            22 -> {
                val callback = target as SessionCallback
                val info = argument as CaptureInfo?
                callback.onCaptureCompleted(info)
            }
// lines 376-380 of app/dispatch2/DispatchTask.kt
            23 -> {
                val callback = target as SessionCallback
                val failure = argument as CaptureFailureInfo?
                callback.onCaptureFailed(failure)
            }
// lines 381-396 of app/dispatch2/DispatchTask.kt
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
// lines 397-424 of app/dispatch2/DispatchTask.kt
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
// lines 425-437 of app/dispatch2/DispatchTask.kt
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
// lines 3-3 of app/dispatch2/DispatchTask.kt
import activity.BackPressedDispatcher
// lines 4-4 of app/dispatch2/DispatchTask.kt
import activity.HostActivity
// lines 23-23 of app/dispatch2/DispatchTask.kt
import auth.TokenProvider
// lines 25-25 of app/dispatch2/DispatchTask.kt
import cameraconfig.SessionCallback
// lines 26-26 of app/dispatch2/DispatchTask.kt
import camerahw.CameraController
// lines 27-27 of app/dispatch2/DispatchTask.kt
import camerahw.CameraInstance
// lines 28-28 of app/dispatch2/DispatchTask.kt
import camerahw.CaptureResultDispatcher
// lines 29-29 of app/dispatch2/DispatchTask.kt
import camerahw.CaptureResultListener
// lines 30-30 of app/dispatch2/DispatchTask.kt
import camerahw.InternalState
// lines 31-31 of app/dispatch2/DispatchTask.kt
import camerahw.ReleaseResolver
// lines 33-33 of app/dispatch2/DispatchTask.kt
import capturefailures.CaptureFailureInfo
// lines 34-34 of app/dispatch2/DispatchTask.kt
import captureresults.CaptureInfo
// lines 40-40 of app/dispatch2/DispatchTask.kt
import completion.Completer
// lines 41-41 of app/dispatch2/DispatchTask.kt
import concurrent.CompletedFuture
// lines 42-42 of app/dispatch2/DispatchTask.kt
import concurrent.FuturePropagation
// lines 44-44 of app/dispatch2/DispatchTask.kt
import core.AccessTokenAppIdPair
// lines 45-45 of app/dispatch2/DispatchTask.kt
import core.AppEvent
// lines 46-46 of app/dispatch2/DispatchTask.kt
import core.AppEventQueue
// lines 47-47 of app/dispatch2/DispatchTask.kt
import core.AppEventStore
// lines 48-48 of app/dispatch2/DispatchTask.kt
import core.Checks
// lines 49-49 of app/dispatch2/DispatchTask.kt
import core.EventBuffer
// lines 50-50 of app/dispatch2/DispatchTask.kt
import core.EventLogger
// lines 51-51 of app/dispatch2/DispatchTask.kt
import core.FlushReason
// lines 52-52 of app/dispatch2/DispatchTask.kt
import core.FutureHelpers
// lines 53-53 of app/dispatch2/DispatchTask.kt
import crashshield.CrashShield
// lines 54-54 of app/dispatch2/DispatchTask.kt
import dedup.EventDeduplicator
// lines 55-55 of app/dispatch2/DispatchTask.kt
import executors.ExecutorProvider
// lines 56-56 of app/dispatch2/DispatchTask.kt
import foreground.ForegroundRunnable
// lines 57-57 of app/dispatch2/DispatchTask.kt
import futures.CancelledState
// lines 58-58 of app/dispatch2/DispatchTask.kt
import futures.ResultFuture
// lines 59-59 of app/dispatch2/DispatchTask.kt
import hashing.HashUtils
// lines 60-60 of app/dispatch2/DispatchTask.kt
import indexing.EventForwarder
// lines 61-61 of app/dispatch2/DispatchTask.kt
import indexing.IndexingTask
// lines 62-62 of app/dispatch2/DispatchTask.kt
import indexing.ViewIndexer
// lines 63-63 of app/dispatch2/DispatchTask.kt
import indexrequests.IndexRequestFactory
// lines 71-71 of app/dispatch2/DispatchTask.kt
import listeners.ScopeRegistry
// lines 76-76 of app/dispatch2/DispatchTask.kt
import registry.ListenerRegistry
// lines 77-77 of app/dispatch2/DispatchTask.kt
import statelisteners.StateListener
// lines 78-78 of app/dispatch2/DispatchTask.kt
import statetracking.StateTracker
// lines 79-79 of app/dispatch2/DispatchTask.kt
import suggestions.ButtonEventProcessor
// lines 80-80 of app/dispatch2/DispatchTask.kt
import viewtracking.ViewObserver
// lines 81-81 of app/dispatch2/DispatchTask.kt
import work.WorkProcessor
// lines 82-82 of app/dispatch2/DispatchTask.kt
import work.WorkRunner
// lines 83-83 of app/dispatch2/DispatchTask.kt
import workids.WorkId
