/*
 * Enqueues one WorkManager job per wave, named by the wave's id.
 */
package scheduling

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import campaign.BlackFridayWaves
import campaign.CampaignClock
import java.time.Duration
import java.util.concurrent.TimeUnit
import net.zalmevex.android.feature.blackfriday.push.BlackFridayPushWorker

/** Plans the Black Friday pushes: one worker per wave not yet missed, at the wave's start. */
class BlackFridayScheduler(private val context: Context) {

    fun schedule() {
        val now = CampaignClock.now()
        for (wave in BlackFridayWaves.waves) {
            val start = BlackFridayWaves.startOf(wave)
            // A wave is skipped only once now is past its start plus MISSED_THRESHOLD, so one that
            // started more recently is still sent.
            if (now.isAfter(start.plus(BlackFridayWaves.MISSED_THRESHOLD))) continue
            // For a wave already started but within the threshold, between is negative: 10 minutes
            // ago gives -600000 ms, which is raised to 0 so the job runs at once.
            val delay = Duration.between(now, start).toMillis().coerceAtLeast(0)
            val request = OneTimeWorkRequestBuilder<BlackFridayPushWorker>()
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(workDataOf("push_id" to wave.id))
                .build()
            // With REPLACE, calling schedule again swaps each pending job for a new one whose
            // delay counts from the new now.
            WorkManager.getInstance(context).enqueueUniqueWork("black_friday_${wave.id}", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
