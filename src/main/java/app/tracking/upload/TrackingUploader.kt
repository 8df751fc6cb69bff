/*
 * Builds an RxJava chain that sends queued tracking records. It runs an UploadStep completable
 * together with one that handles the head of the sorted queue, turns the result into a Single
 * through ResultFactory, ErrorMapper and a final UploadStep.
 */
package app.tracking.upload

import android.app.Application
import app.dispatch.Action
import app.support.ErrorMapper
import app.tracking.results.ResultFactory
import app.tracking.steps.UploadStep
import camera.capture.DeferredTask
import io.reactivex.Single
import app.logging.Logger2
import net.zalmevex.android.model.QueuedTrackingModel
import net.zalmevex.android.persistance.DataStore
import reactive.CompletionSource
import reactive.EmptyCompletion
import reactive.ResultSource
import reactive.ops.SourceOperator
import io.reactivex.Completable

/**
 * Does the uploading of tracking information if possible.
 */
class TrackingUploader(val application: Application, val store: DataStore) {
    /**
     * The because text only goes to the log; it does not change which steps run.
     */
    fun upload(because: String): Single<Boolean> {
        // Sorting comes first because the head of the sorted list is the model handed to
        // DeferredTask.
        val list = store.trackingQueue.sortedWith(QueuedTrackingModel.COMPARATOR_UPLOAD)
        Logger2.tag("TrackingsUploader").log("Upload because $because")
        val actions = CompletionSource(UploadStep(this, 17), 0)
        // An empty queue uses EmptyCompletion, so only the UploadStep completable does work.
        val pick: Completable = if (list.isEmpty()) {
            EmptyCompletion.INSTANCE
        } else {
            val model = list.first()
            // DeferredTask gets both the first model and the full sorted list.
            CompletionSource(DeferredTask(this, model, list, 2), 0)
        }
        // Both completables are grouped in one CompletionSource before being turned into a result.
        val both = CompletionSource(arrayOf<Completable>(actions, pick), 5)
        val result = ResultSource(0, both, ResultFactory(1))
        val handled = SourceOperator(result, ErrorMapper(23), 2)
        // The last stage maps the handled result through an UploadStep wrapping an Action on this
        // uploader.
        return ResultSource(4, handled, UploadStep(Action(this, 5), 18))
    }
}
