package app.account2

import android.app.Application
import app.account.ZalmevexServiceStarter
import app.circles.ApiClient
import app.map.TaskRunner
import app.remote.ReactiveLocationSubscriber
import app.remote.toLocationModelRequest
import app.support.CommonUtils
import net.zalmevex.android.model.LocationModel
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class LocationUploader(
    val application: Application,
    val settings: ZalmevexServiceStarter
) {

    /**
     * Each call builds a new request from the location. The TaskRunner bound to settings runs once
     * the upload completes.
     */
    fun uploadLocation(location: LocationModel): Completable {
        val apiClient: ApiClient = CommonUtils.getDependencies(application).userInteractor()
        val request = location.toLocationModelRequest()
        // 1 and 0 are passed as they stand.
        val storeCall = ReactiveLocationSubscriber(apiClient, request, 1)
        val created: Completable = Completable.create(storeCall)
        val subscribed: Completable = created.subscribeOn(Schedulers.io())
        val action = TaskRunner(settings, 17)
        return subscribed.doOnComplete(action)
    }

    /** The same upload under the name the check-in screen uses. */
    fun upload(location: LocationModel): Qa.a_2 = Qa.a_2.of(uploadLocation(location))
}
