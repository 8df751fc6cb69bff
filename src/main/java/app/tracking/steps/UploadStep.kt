package app.tracking.steps

import app.circles.uploadZoneActionsCoroutine
import app.continuation.ApiCall
import app.support.CommonUtils
import app.tracking.upload.EmitterCompletion
import app.tracking.upload.JobCanceller
import app.tracking.upload.TrackingUploader
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Consumer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Steps of the tracking upload. Kind 17 (on subscribe): the queued zone actions are sent in one
 * bulk request (the status interactor's upload); disposing cancels the call. Kind 18 (a consumer):
 * the upload's outcome is handed to the wrapped function.
 */
class UploadStep(val target: Any, val kind: Int) : CompletableOnSubscribe, Consumer<Any?> {
    override fun subscribe(emitter: CompletableEmitter) {
        val uploader = target as TrackingUploader
        val interactor = CommonUtils.getDependencies(uploader.application).realStatusInteractor()
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val job = GlobalScope.launch {
            // A cancelled call ends with a failure that no one waits for any more.
            uploadZoneActionsCoroutine(interactor) { if (!emitter.isDisposed) EmitterCompletion(emitter, 5).invoke(it) }
        }
        emitter.setCancellable(JobCanceller(ApiCall(job), 0))
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
