/*
 * Starts and stops LiveLocationService as a foreground service on behalf of callers of
 * LiveLocationHandler. Both start paths follow the same steps: read whether the app is in the
 * foreground, write a crash-log line, gate on ServiceChecks.canStartLiveLocation, then start the
 * service with a reason extra. The server-side path also attaches the request message. Any
 * exception raised while starting is caught and logged, so callers never see it. Stopping skips
 * the gate and the catch.
 */
package livelocation

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import crashlog.CrashLog
import livetracking.LiveTrackingInteractor
import logging.TaggedLog
import net.zalmevex.android.livelocation.LiveLocationService
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.backend.api.dto.ServerSideLocationRequestMessage
import app.account.ZalmevexServiceStarter
import servicechecks.ServiceChecks

class HttpsLiveLocationHandler(
    val application: Application,
    val dataStore: DataStore,
    /** The graph's provider of the service starter, read only when needed: the starter is built with this handler. */
    val zalmevexServiceStarterProvider: javax.inject.Provider<*>,
    val liveTrackingInteractor: LiveTrackingInteractor
) : LiveLocationHandler {

    /**
     * Each read asks the provider again and casts the result, so a provider supplying another type
     * fails here with ClassCastException.
     */
    val zalmevexServiceStarter: ZalmevexServiceStarter
        get() = zalmevexServiceStarterProvider.get() as ZalmevexServiceStarter
    /**
     * Entry point to start LiveLocationService for a server-side location request.
     */
    override fun startFromLocationRequest(request: ServerSideLocationRequestMessage) {
        // The foreground flag only feeds the log line below; it does not decide whether the
        // service starts.
        val isAppInForeground = FamilonetPreferences.isAppInForeground(application)
        CrashLog.getInstance().log("HttpsLiveLocationHandler: onLocationRequest try start LiveLocationService, isForeground=$isAppInForeground")
        try {
            // When the check returns false, nothing is started and nothing further is logged.
            if (ServiceChecks.canStartLiveLocation(application)) {
                // The reason is fixed to "Location request", and the request object travels in its
                // own extra.
                ContextCompat.startForegroundService(
                    application,
                    Intent(
                        application,
                        LiveLocationService::class.java
                    ).putExtra("arg-because", "Location request")
                        .putExtra("arg-location-request", request)
                )
            }
        } catch (e: Exception) {
            // The catch covers failures from both the check and the start call. It records each
            // failure twice, to the crash log and the tagged log, and does not rethrow it.
            CrashLog.getInstance().log("HttpsLiveLocationHandler: onLocationRequest try start error: $e")
            TaggedLog.tag("HttpsLiveLocation").logError(e)
        }
    }

    override fun startLiveLocation(because: String) {
        val isAppInForeground = FamilonetPreferences.isAppInForeground(application)
        CrashLog.getInstance().log("HttpsLiveLocationHandler: try start LiveLocationService because = $because, isForeground=$isAppInForeground")
        try {
            if (ServiceChecks.canStartLiveLocation(application)) {
                ContextCompat.startForegroundService(
                    application,
                    Intent(application, LiveLocationService::class.java)
                        .putExtra("arg-because", because)
                )
            }
        } catch (e: Exception) {
            CrashLog.getInstance().log("HttpsLiveLocationHandler: try start error: $e")
            TaggedLog.tag("HttpsLiveLocation").logError(e)
        }
    }

    /**
     * There is no ServiceChecks gate and no try here, so an exception from stopService reaches the
     * caller.
     */
    override fun stopLiveLocation(because: String) {
        TaggedLog.tag("LiveLocationService").log("Stop Service because %s", because)
        application.stopService(Intent(application, LiveLocationService::class.java))
    }
}
