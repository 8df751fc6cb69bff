/*
 * Posts a create-account notification from a one-shot background job, but only when the app is not
 * in the foreground. The single Scheduler held by the companion enqueues the job as unique work
 * under one name, with REPLACE and a two-second delay, so a repeated enqueue restarts the wait
 * instead of adding a second job. Tapping the notification opens MainActivity with an extra that
 * marks the launch as coming from a notification.
 */
package net.zalmevex.android.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import channels.NotificationChannels

import java.util.concurrent.TimeUnit

import net.zalmevex.android.R
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.persistance.FamilonetPreferences

import notifications.NotificationBuilders

class CreateAccountWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // In the foreground nothing is shown, yet success is still returned, so WorkManager does
        // not retry the job.
        if (!FamilonetPreferences.isAppInForeground(applicationContext)) {
            val notificationStringResource = applicationContext.getString(R.string.push_notification_create_account)
            val notifyIntent = Intent(applicationContext, MainActivity::class.java)

            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity instead
            // of stacking a new instance on top.
            notifyIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            notifyIntent.putExtra("start_from_notification", true)

            // FLAG_IMMUTABLE is passed only from API 23 (M), where it exists; older releases get
            // no flags.
            val notifyPendingIntent = PendingIntent.getActivity(applicationContext, 0,
                    notifyIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
            val notificationBuilder by lazy {
                NotificationBuilders.getDefault(applicationContext)
            }
            val notification: Notification

            notificationBuilder.setContentTitle(notificationStringResource)
                    .setAutoCancel(true)
                    .setContentIntent(notifyPendingIntent)

            // From Android O on, the notification is built through the channel-aware helper
            notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels.getInstance(applicationContext).buildNotification(applicationContext, notificationBuilder)
            } else {
                notificationBuilder.build()
            }
            // The fixed id means a later run replaces a notification still on screen instead of
            // adding another one.
            NotificationManagerCompat.from(applicationContext).notify(57488444, notification)
        }
        return Result.success()
    }

    companion object {
        val scheduler = Scheduler()
    }

    class Scheduler {
        fun enqueue(context: Context) {
            val workRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(CreateAccountWorker::class.java)
                    .setInitialDelay(2, TimeUnit.SECONDS).addTag(TAG).build()
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest)
        }

        companion object {
            private const val TAG = "CREATE_ACCOUNT_UPDATE"
        }
    }
}
