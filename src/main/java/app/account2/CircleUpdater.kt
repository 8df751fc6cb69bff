package app.account2

import android.app.Application
import app.circles.CircleInteractor
import app.circles.updateCircle
import app.coroutines.CoroutineContextFactory
import app.remote.JobCancelTask
import app.remote.toCircleModel
import app.support.CommonUtils
import callbacks2.Action
import callbacks2.ValueConsumer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livelocation.LiveLocationHandler
import net.zalmevex.ReasonException
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.backend.api.dto.CircleModel
import net.zalmevex.backend.api.dto.UpdateCircleRequest
import result.Failure
import result.Result
import result.Success

class CircleUpdater(
    val application: Application,
    val storeProvider: DataStore,
    val errorHandler: LiveLocationHandler
) {

    /**
     * The update runs as a launched job. The returned handle wraps that job through a
     * JobCancelTask. The circle the server returns is stored before onSuccess runs; a failure
     * reaches onError.
     */
    fun updateCircle(
        circleId: String,
        request: UpdateCircleRequest,
        onSuccess: Action,
        onError: ValueConsumer
    ): Disposable {
        val interactor: CircleInteractor =
            CommonUtils.getDependencies(application).circleInteractor()
        val callback = { result: Result<CircleModel> ->
            when (result) {
                is Success -> {
                    storeProvider.storeModel(result.data.toCircleModel())
                    onSuccess.call()
                }
                is Failure -> onError.accept2(ReasonException(result.reason))
            }
        }
        // A new CoroutineContextFactory is created per call.
        val job: Job = CoroutineContextFactory().launch { interactor.updateCircle(circleId, request, callback) }
        val cancelTask = JobCancelTask(job, 2)
        return Disposables.fromRunnable(cancelTask)
    }
}
