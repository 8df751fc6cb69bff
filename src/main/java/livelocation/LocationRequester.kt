package livelocation

import java.util.Date
import lambdas.BoundLambda
import livetracking.DefaultLiveTrackingInteractor
import app.logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import net.zalmevex.android.model.UserModel
import polling.PollingLambda
import polling.PollingService
import polling.PollingState
import trackers.PollingTracker

class LocationRequester(
    val handler: HttpsLiveLocationHandler,
    val repository: PollingTracker,
) {
    /**
     * Results are observed on the main scheduler. Success goes to the PollingLambda adapter and
     * errors go to the BoundLambda(18) adapter.
     */
    fun requestUpdate(user: UserModel, circleId: String, requestTime: Date) {
        Logger2.tag("HttpsLiveLocation").info("Requesting location update for ${user.debugString()}")
        val service = repository.service as PollingService
        val id = user.id
        // Remember when a location was last requested for this user.
        synchronized(service.pollingStates) {
            // Only users already being polled get a new request time. No state is created here.
            if (service.pollingStates.containsKey(id)) {
                val lastRequestTime = (service.pollingStates[id] as PollingState).lastRequestTime
                lastRequestTime.set(System.currentTimeMillis())
            }
        }
        (handler.liveTrackingInteractor as DefaultLiveTrackingInteractor).requestLocation(user, circleId, requestTime)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    DispatchAdapter(
                        PollingLambda(
                            user,
                            repository,
                            handler,
                            circleId,
                            requestTime,
                            2
                        ),
                        3
                    )::accept,
                    DispatchAdapter(BoundLambda(18, repository, user), 4)::accept
            )
    }
}
