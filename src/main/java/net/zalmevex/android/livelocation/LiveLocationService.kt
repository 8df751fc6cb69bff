/*
 * Runs a foreground service that starts gathering the user's location each time it is started,
 * unless gathering is already in progress while the app is in the foreground. onCreate shows the
 * notification and pulls its collaborators from the app component, and Android runs it before
 * onStartCommand uses them. onStartCommand builds a location stream from the intent's request, or
 * a default one, and subscribes to it and to a consistency stream. Both observers go into
 * gatherState, which serves as the in-progress count and is disposed in onDestroy.
 */
package net.zalmevex.android.livelocation

import app.zalmevex.dispatch.ActionRunner
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import app.actions.CallbackDispatcher
import com.google.android.gms.location.LocationRequest
import app.support.CommonUtils
import conversion.SingleFromFlow
import crash.CrashReporter
import disposables.CompositeDisposable
import app.facebook.internal.AbstractNavigator
import foreground.NotificationChannelHelper
import fusion.FusibleSource
import java.util.concurrent.TimeUnit
import app.dispatch.TaskDispatcher
import app.logging.Logger2
import app.zalmevex.map.MappingFunction
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.backend.api.dto.ServerSideLocationRequestMessage
import app.util5.ContextUtils
import requests.MapRequest
import app.map.TaskRunner
import schedulers.SchedulerProvider
import app.account.ZalmevexServiceStarter
import app.account.GeofenceProcessor
import app.factory.AppState
import subscribers.CallbackObserver
import app.billing.ServiceTaskRunnable
import wrappers.ActionObserver

internal class LiveLocationService : Service() {

    lateinit var dataStore: DataStore
    lateinit var userLocationProvider: TaskDispatcher
    lateinit var locationClient: ZalmevexServiceStarter
    lateinit var locationPolicy: GeofenceProcessor
    lateinit var locationLoader: AppState

    /**
     * Holds every subscription made in onStartCommand; its size is the number of gatherings in
     * progress, and onDestroy disposes it.
     */
    val gatherState = CompositeDisposable()

    override fun onBind(intent: Intent): IBinder {
        // The service is only ever started, never bound.
        throw UnsupportedOperationException("Not supported.")
    }

    override fun onCreate() {
        super.onCreate()
        // Shown before the dependencies are looked up, so the service is in the foreground as
        // early as possible.
        startForegroundNotification()
        FamilonetApplication.fromContext(this).appComponent.apply {

            appInfoProvider.get()
            dataStore = dataStoreProvider.get()
            userLocationProvider = familonetService
            locationClient = serviceStarterProvider.get()
            locationPolicy = locationRepository
            sessionManager.run {
                locationLoader = AppState(application, appInfoProvider.get())
            }
        }
    }

    /**
     * On Q and later the helper shows the notification; earlier versions use id 500. Failures are
     * logged and reported but not rethrown, so the service keeps running without the notification.
     */
    fun startForegroundNotification() {
        try {
            ContextUtils.createLocationNotification(this).apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    NotificationChannelHelper.showForeground(this@LiveLocationService, this)
                } else {
                    startForeground(500, this)
                }
            }
        } catch (t: Exception) {
            Logger2.error(t, "FG notification failed")
            CrashReporter.getInstance().recordException(t)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        gatherState.dispose()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Repeated on every start, not only in onCreate.
        startForegroundNotification()

        val locReq = intent?.getParcelableExtra<ServerSideLocationRequestMessage>("arg-location-request")
        // A missing reason becomes the literal text "null", which is only used in log messages and
        // passed on as the reason.
        val becauseReason = intent?.getStringExtra("arg-because") ?: "null"

        // Number of subscriptions currently held by gatherState
        val total = if (!gatherState.disposed) {
            synchronized(gatherState) {
                if (!gatherState.disposed) gatherState.resources?.size ?: 0 else 0
            }
        } else {
            0
        }

        // The start is skipped only when subscriptions exist and the app is in the foreground; in
        // the background, another gathering is added next to the running ones.
        if (total != 0 && FamilonetPreferences.isAppInForeground(this)) {
            Logger2.tag("LiveLocationService").debug(
                "[TRACKER_GPS] onStartCommand -> Triggered because \"$becauseReason\" not doing anything since it's already $total times in progress"
            )
            // stopSelf(startId) stops the service only if no later start request has arrived.
            stopSelf(startId)
        } else {
            Logger2.tag("LiveLocationService").debug(
                "[TRACKER_GPS] onStartCommand -> Triggered because \"$becauseReason\" start location gathering"
            )

            // With a request, the window is split evenly over the fixes: maxTime 60 and maxCount 4
            // give 60000 / 4 = 15000 ms passed to i. Without one, the default stream is fused when
            // it supports fusion and otherwise wrapped as a single.
            val userLocationObservable = locReq?.let {
                val request = LocationRequest.create().apply {
                    k(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    val tp = TimeUnit.SECONDS.toMillis(locReq.maxTime) / locReq.maxCount
                    i(tp)
                    j(locReq.maxCount)
                    h(TimeUnit.SECONDS.toMillis(locReq.maxTime))
                }
                userLocationProvider.requestIfPermitted(
                    becauseReason,
                    ActionRunner(1, userLocationProvider, request)
                )
            } ?: userLocationProvider.requestLocation(becauseReason).let { source ->
                if (source is FusibleSource<*>) source.fuse() else SingleFromFlow(source, 0)
            }

            val consistencyModel = CommonUtils.getConsistencyInteractor(this).observeConsistencyModel
            val consistencyObserver = CallbackObserver(ServiceTaskRunnable(3), MappingFunction(23))
            consistencyModel.subscribe(consistencyObserver)
            // Registered in gatherState so it counts toward the in-progress total and ends with
            // the service.
            AbstractNavigator.addDisposable(gatherState, consistencyObserver)

            val mappedLocation = MapRequest(
                userLocationObservable,
                CallbackDispatcher(19, this, becauseReason)
            )
                .subscribeOn(SchedulerProvider.ioScheduler())
            val gatherObserver = CallbackObserver(ServiceTaskRunnable(4), MappingFunction(24))
            mappedLocation.subscribe(ActionObserver(gatherObserver, TaskRunner(this, 19)))
            // Added like the consistency observer, so each gathering adds two to the total.
            AbstractNavigator.addDisposable(gatherState, gatherObserver)
        }

        // After being killed, the service is recreated with a null intent, which takes the default
        // path with reason "null".
        return START_STICKY
    }

    companion object {
        /** Read by the completion action to make sure this class is initialised; always 0. */
        const val CLASS_INIT: Int = 0
    }
}
