package app.account2

import android.app.Application
import app.circles.ActionHandler
import app.circles.CircleInteractor
import app.circles.UpdateCircle
import app.coroutines.CoroutineContextFactory
import app.remote.JobCancelTask
import app.support.CommonUtils
import callbacks2.Action
import callbacks2.ValueConsumer
import livelocation.ApiService
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.backend.api.dto.UpdateCircleRequest
import Lb.L_2
import Lb.N0_2
import Ta.e_2

class CircleUpdater(
    val application: Application,
    val storeProvider: DataStore,
    val errorHandler: ApiService
) {

    /**
     * The update runs as a launched job. The returned e_2 wraps that job through a JobCancelTask.
     * Outcomes reach onSuccess or onError only via ActionHandler.
     */
    fun updateCircle(
        circleId: String,
        request: UpdateCircleRequest,
        onSuccess: Action,
        onError: ValueConsumer
    ): e_2 {
        val interactor: CircleInteractor =
            CommonUtils.getDependencies(application).circleInteractor
        val callback = ActionHandler(this, onSuccess, onError, 8)
        // A new CoroutineContextFactory is created per call. The null and 3 are passed as they
        // stand.
        val job: N0_2 = L_2.z(
            CoroutineContextFactory(),
            null,
            UpdateCircle(interactor, circleId, request, callback, null),
            3
        )
        val cancelTask = JobCancelTask(job, 2)
        return e_2(cancelTask)
    }
}
