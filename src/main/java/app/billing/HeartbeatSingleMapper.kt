package app.billing

import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.account.AccountRefresher
import app.account.ZalmevexServiceStarter
import app.logging.Logger2
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.service.UploadTrackingsWorker

/**
 * Kind 8 (target: the service starter) takes the outcome of a heartbeat upload: a failed upload is
 * handed to UploadTrackingsWorker, which retries it with WorkManager's backoff once the network is
 * there. Kind 11 (target: an account refresher) runs the refresh and broadcasts ACCOUNT_REFRESHED
 * with its outcome.
 */
class HeartbeatSingleMapper(val target: Any, val kind: Int) : Function<Boolean, CompletableSource>, Action {

    override fun apply(uploaded: Boolean): CompletableSource {
        val starter = target as ZalmevexServiceStarter
        if (!uploaded) {
            Logger2.tag("TrackingsUploader").info("Upload failed, retrying with UploadTrackingsWorker")
            val work = OneTimeWorkRequestBuilder<UploadTrackingsWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(starter.application)
                .enqueueUniqueWork("UploadTrackings", ExistingWorkPolicy.KEEP, work)
        }
        return Completable.complete()
    }

    override fun run() {
        val refresher = target as AccountRefresher
        try {
            val result = refresher.refreshAccount()
            val intent = Intent("net.zalmevex.android.ACCOUNT_REFRESHED")
            intent.putExtra("request", result.hasRequests)
            // The publisher of the alert to show, or null when there is none.
            intent.putExtra("alert", result.alert?.publisher)
            intent.putExtra("events", result.eventsByCircle.isNotEmpty())
            Logger2.tag("RefreshAccountService").info("Account successfully loaded")
            refresher.context.sendBroadcast(intent)
        } catch (e: Exception) {
            Logger2.tag("RefreshAccountService").warn(e)
            refresher.broadcastException(e as? FamilonetException ?: FamilonetException(e))
        }
    }
}
