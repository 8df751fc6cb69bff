package livelocation

import app.logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.atomic.AtomicLong
import net.zalmevex.android.model.UserModel

/**
 * Asks the backend for a member's live location while the map polls it. The map's polling
 * tracker (PollingTracker/PollingService/PollingLambda of the first commit, which exist nowhere)
 * is represented by the polling states kept here and the two callbacks.
 */
class LocationRequester(
    val handler: HttpsLiveLocationHandler,
    /** Gets each member's tracking response (the backend's TrackingResponse). */
    val onResponse: (UserModel, String, Date?, Any) -> Unit = { _, _, _, _ -> },
    /** Gets each failed request. */
    val onError: (UserModel, Throwable) -> Unit = { user, e ->
        Logger2.tag("HttpsLiveLocation").warn(e, "Location update for ${user.id} failed")
    },
) {
    /** The members being polled, with the time their location was last requested. */
    val pollingStates: MutableMap<String, AtomicLong> = HashMap()

    /**
     * Results are observed on the main scheduler. Success goes to onResponse and errors go to
     * onError.
     */
    fun requestUpdate(user: UserModel, circleId: String, requestTime: Date?): Disposable {
        Logger2.tag("HttpsLiveLocation").info("Requesting location update for ${user.debugString()}")
        val id = user.id
        // Remember when a location was last requested for this user.
        synchronized(pollingStates) {
            // Only users already being polled get a new request time. No state is created here.
            pollingStates[id]?.set(System.currentTimeMillis())
        }
        return handler.liveTrackingInteractor.startTracking(user, circleId, requestTime)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onResponse(user, circleId, requestTime, response) },
                { e -> onError(user, e) }
            )
    }
}
