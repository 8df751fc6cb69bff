/*
 * Runs TrackingUploader as WorkManager work and turns its outcome into a WorkManager result.
 */
package net.zalmevex.android.service

import app.tracking.upload.TrackingUploader

import app.logging.d_2

import androidx.work.ListenableWorker.Result
import androidx.work.RxWorker
import androidx.work.WorkerParameters

import android.content.Context

import io.reactivex.Single

import net.zalmevex.android.FamilonetApplication

/**
 * Wraps [TrackingUploader] into WorkManager
 * api
 */
class UploadTrackingsWorker(context: Context, parameters: WorkerParameters) : RxWorker(context, parameters) {

    private val trackingsUploader: TrackingUploader =
        FamilonetApplication.fromContext(context).appComponent.trackingUploaderProvider.get()

    override fun createWork(): Single<Result> {
        d_2.e("UploadTrackingsWorker").h("Create work. Start running TrackingsUploader")
        // A false result and any error both become retry, so WorkManager reschedules the upload
        // with its backoff; only true ends the work as success.
        return trackingsUploader.upload("UploadTrackingsWorker")
            .map { success: Boolean -> if (success) Result.success() else Result.retry() }
            .onErrorReturn { Result.retry() }
    }

}
