/*
 * Requests a fresh location for one user through the live-tracking interactor and delivers the
 * outcome on the main scheduler. Before asking, it stamps the current time into the user's polling
 * state, but only when the polling service already tracks that user. Both callbacks are
 * DispatchAdapters of kinds 3 and 4, which cast their target to a function and invoke it with the
 * emitted value.
 */
package livelocation

import java.util.Date
import lambdas.BoundLambda
import livetracking.DefaultLiveTrackingInteractor
import logging.TaggedLog
import net.zalmevex.android.model.UserModel
import observers.CallbackObserver
import polling.PollingLambda
import polling.PollingService
import polling.PollingState
import schedulers.MainSchedulers
import trackers.PollingTracker

class LocationRequester(
    val handler: HttpsLiveLocationHandler,
    val repository: PollingTracker,
) {
    /**
     * requestTime may be null; it is passed unchanged to both requestLocation and the
     * PollingLambda.
     */
    fun requestUpdate(user: UserModel, circleId: String, requestTime: Date?) {
        TaggedLog.tag("HttpsLiveLocation").log("Requesting location update for ${user.debugString()}")
        // Fails with ClassCastException if the tracker's service is not a PollingService.
        val service = repository.service as PollingService
        val id = user.id
        // Remember when a location was last requested for this user.
        synchronized(service.pollingStates) {
            // The lock on the states map makes the lookup and the stamp one step. A user with no
            // entry gets no stamp, and no state is created.
            if (service.pollingStates.containsKey(id)) {
                val lastRequestTime = (service.pollingStates[id] as PollingState).lastRequestTime
                lastRequestTime.set(System.currentTimeMillis())
            }
        }
        (handler.liveTrackingInteractor as DefaultLiveTrackingInteractor).requestLocation(user, circleId, requestTime)
            .observeOn(MainSchedulers.main())
            .subscribe(
                CallbackObserver(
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
                    ),
                    DispatchAdapter(BoundLambda(18, repository, user), 4)
                )
            )
    }
}
