package net.zalmevex.android.livelocation

import app.zalmevex.dispatch.ActionRunner
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat
import app.actions.CallbackDispatcher
import com.google.android.gms.location.LocationRequest
import app.support.CommonUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.CompletableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.dispatch.TaskDispatcher
import app.logging.Logger2
import app.zalmevex.map.MappingFunction
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.backend.api.dto.ServerSideLocationRequestMessage
import app.util5.ContextUtils
import app.map.TaskRunner
import app.account.ZalmevexServiceStarter
import app.account.GeofenceProcessor
import app.factory.AppState
import app.billing.ServiceTaskRunnable

/**
 * Foreground service that gathers locations. Every observer from a gathering run is held in
 * gatherState, so all runs end together in onDestroy.
 */
internal class LiveLocationService : Service() {

    lateinit var dataStore: DataStore
    lateinit var userLocationProvider: TaskDispatcher
    lateinit var locationClient: ZalmevexServiceStarter
    lateinit var locationPolicy: GeofenceProcessor
    lateinit var locationLoader: AppState

    /**
     * Its size is used in onStartCommand to tell whether a gathering run is already in progress.
     */
    val gatherState = CompositeDisposable()

    override fun onBind(intent: Intent): IBinder {
        // The service is only started, never bound.
        throw UnsupportedOperationException("Not supported.")
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before the dependency lookup, so the foreground notification is up as early as
        // possible.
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

    fun startForegroundNotification() {
        // Failures are logged and reported but not rethrown, so location gathering still starts
        // without the notification.
        try {
            ContextUtils.createLocationNotification(this).apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ServiceCompat.startForeground(this@LiveLocationService, 500, this, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
                } else {
                    startForeground(500, this)
                }
            }
        } catch (t: Exception) {
            Logger2.error(t, "FG notification failed")
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        gatherState.dispose()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Re-posted on every start request, not only in onCreate.
        startForegroundNotification()

        val locReq = intent?.getParcelableExtra<ServerSideLocationRequestMessage>("arg-location-request")
        // Falls back to the literal text "null", which is only used in log messages.
        val becauseReason = intent?.getStringExtra("arg-because") ?: "null"

        // Number of subscriptions currently held by gatherState; once disposed, the count is 0.
        val total = gatherState.size()

        // A duplicate start is skipped only while the app is in the foreground. In the background,
        // another run is added on top of the active ones. stopSelf(startId) stops the service only
        // if no newer start request has arrived.
        if (total != 0 && FamilonetPreferences.isAppInForeground(this)) {
            Logger2.tag("LiveLocationService").debug(
                "[TRACKER_GPS] onStartCommand -> Triggered because \"$becauseReason\" not doing anything since it's already $total times in progress"
            )
            stopSelf(startId)
        } else {
            Logger2.tag("LiveLocationService").debug(
                "[TRACKER_GPS] onStartCommand -> Triggered because \"$becauseReason\" start location gathering"
            )

            // With no request extra, which is the case on a sticky restart with a null intent, the
            // default location source is used and narrowed to a single result.
            val userLocationObservable = locReq?.let {
                val request = LocationRequest.create().apply {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    // maxTime is spread evenly over maxCount readings. For example, 60 s and 6
                    // readings give 60000 / 6 = 10000 ms. maxCount 0 throws ArithmeticException.
                    val tp = TimeUnit.SECONDS.toMillis(locReq.maxTime.toLong()) / locReq.maxCount
                    interval = tp
                    numUpdates = locReq.maxCount
                    setExpirationDuration(TimeUnit.SECONDS.toMillis(locReq.maxTime.toLong()))
                }
                userLocationProvider.requestIfPermitted(
                    becauseReason,
                    ActionRunner(1, userLocationProvider, request)
                )
            } ?: userLocationProvider.requestLocation(becauseReason).toObservable()

            val consistencyModel = CommonUtils.getConsistencyInteractor(this).observeConsistencyModel()
            val consistencyObserver = consistencyModel.subscribe({ ServiceTaskRunnable(3).run() }, { MappingFunction(23).invoke(it) })
            // Added to gatherState so it is disposed in onDestroy and counted as in progress.
            gatherState.add(consistencyObserver)

            // Each reading is queued and uploaded; when the readings end, TaskRunner stops the
            // service.
            val callback = CallbackDispatcher(19, this, becauseReason)
            val mappedLocation = userLocationObservable
                .flatMapCompletable { callback.invoke(it) as CompletableSource }
                .subscribeOn(Schedulers.io())
            val gatherObserver = mappedLocation
                .doFinally(TaskRunner(this, 19))
                .subscribe({ ServiceTaskRunnable(4).run() }, { MappingFunction(24).invoke(it) })
            gatherState.add(gatherObserver)
        }

        // After the process is killed, the service is restarted with a null intent and takes the
        // default-source path.
        return START_STICKY
    }
}
