package camera.capture

import app.circles.uploadTrackingCoroutine
import app.continuation.ApiCall
import app.remote.toLocationModelRequest
import app.support.CommonUtils
import app.tracking.upload.EmitterCompletion
import app.tracking.upload.JobCanceller
import app.tracking.upload.TrackingUploader
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.zalmevex.android.model.QueuedTrackingModel
import errors.mapToFailure
import result.Failure
import result.Result
import result.Success

/**
 * Kind 2: the queued trackings are sent one by one (POST tracking/ on the status host), model (the
 * sorted list's first) first and then the rest of the list in its order. Each sent tracking leaves
 * the queue; the first failure ends the run with that failure and keeps the rest queued for the
 * next run. Disposing cancels the call.
 */
class DeferredTask(
    val uploader: TrackingUploader,
    val model: QueuedTrackingModel,
    val list: List<QueuedTrackingModel>,
    val kind: Int
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        val interactor = CommonUtils.getDependencies(uploader.application).realStatusInteractor()
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val job = GlobalScope.launch {
            var outcome: Result<Unit> = Success(Unit)
            for (tracking in listOf(model) + list.filter { it !== model }) {
                // A row the request cannot carry (a type with no mapping) fails the run like a failed call.
                val request = try {
                    tracking.toLocationModelRequest()
                } catch (e: Throwable) {
                    outcome = Failure(e.mapToFailure())
                    break
                }
                uploadTrackingCoroutine(interactor, request) { outcome = it }
                if (outcome !is Success) {
                    break
                }
                uploader.store.deleteModel(tracking)
            }
            if (!emitter.isDisposed) EmitterCompletion(emitter, 5).invoke(outcome)
        }
        emitter.setCancellable(JobCanceller(ApiCall(job), 0))
    }
}
