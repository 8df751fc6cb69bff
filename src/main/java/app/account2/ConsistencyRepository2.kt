package app.account2

import android.app.Application
import app.circles.liveTrackingCoroutine
import app.support.CommonUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.zalmevex.ReasonException
import net.zalmevex.android.interactors.LiveTrackingInteractor
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.backend.api.dto.TrackingRequest
import result.Failure
import result.Result
import result.Success

/**
 * Asks the backend for a member's live location (POST tracking_request/ on the status host) and
 * keeps the consistency a refresh brings.
 */
class ConsistencyRepository2(
    val dataStore: DataStore,
    val application: Application,
    val debugOutput: Any?,
    val consistencyInteractor: ConsistencyInteractor
) : LiveTrackingInteractor {

    /**
     * The current user asks for the member's location in the circle; `since` is the time of the
     * member's last stored location, or null. The single emits the backend's TrackingResponse
     * (also when its status is not "ok") and fails with a ReasonException when the call fails.
     */
    override fun startTracking(user: UserModel, circleId: String, since: Date?): Single<Any> {
        return Single.fromCallable<Any> {
            val tracker = dataStore.currentUserNonNull.id
            val request = TrackingRequest(tracker, user.id, since?.time, circleId)
            val interactor = CommonUtils.getDependencies(application).realStatusInteractor()
            var result: Result<Any>? = null
            runBlocking {
                liveTrackingCoroutine(interactor, request) { result = it }
            }
            when (val done = result) {
                is Success -> done.data
                is Failure -> throw ReasonException(done.reason)
                else -> throw IllegalStateException("no tracking result")
            }
        }.subscribeOn(Schedulers.io())
    }

    /** The map's live-location request: the same request, under the name the requester calls. */
    fun requestLocation(user: UserModel, circleId: String, requestTime: Date?): Single<Any> =
        startTracking(user, circleId, requestTime)

    /** Keeps a member's consistency that the account refresh brought. */
    fun saveConsistency(consistencyModel: ConsistencyModel) {
        consistencyInteractor.saveConsistencyModel(consistencyModel)
    }
}
