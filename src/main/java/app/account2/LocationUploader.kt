package app.account2

import android.app.Application
import app.account.ServiceStarter
import app.circles.ApiClient
import app.map.TaskRunner
import app.remote.ReactiveLocationSubscriber
import app.remote.toLocationModelRequest
import app.support.CommonUtils
import net.zalmevex.android.model.LocationModel
import rx.operators.b_2
import rx.operators.d_2
import rx.operators.h_2
import holders.e_2
import Qa.a_2

class LocationUploader(
    val application: Application,
    val settings: ServiceStarter
) {

    /**
     * Each call builds a new request from the location. The TaskRunner bound to settings is
     * attached to the returned object.
     */
    fun uploadLocation(location: LocationModel): b_2 {
        val apiClient: ApiClient = CommonUtils.getDependencies(application).apiClient
        val request = location.toLocationModelRequest()
        // 1 and 0 are passed as they stand.
        val storeCall = ReactiveLocationSubscriber(apiClient, request, 1)
        val created: a_2 = d_2(storeCall, 0)
        val subscribed: h_2 = created.d(e_2.c)
        val action = TaskRunner(settings, 17)
        return b_2(2, subscribed, action)
    }
}
