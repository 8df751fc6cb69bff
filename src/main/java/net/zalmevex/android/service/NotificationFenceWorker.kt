/*
 * Shows one step of a sequence of reminder notifications defined in remote config, then schedules
 * the next step. Each run reads the stored step index and the configured notification list once,
 * because both are lazy. It shows the entry at that index only when the user has no premium, the
 * app is in the background and notifications are allowed. It then stores index + 1 and asks the
 * service starter to schedule the following entry if one exists. Premium users end the chain,
 * because the method returns before the index is advanced or another run is scheduled. Every path
 * returns success, so WorkManager never retries a run.
 */
package net.zalmevex.android.service

import app.account.zalmevexServiceStarterProvider
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters

import app.account.ZalmevexServiceStarter

import app.billing.AppSession
import app.billing.BillingManager
import app.billing.NotificationDelays

import analytics2.AnalyticsDispatcher
import analytics2.Event

import app.notification2.NotificationChannelInfo

import notification.NotificationFactory

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.model.NotificationFenceConfig
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig

class NotificationFenceWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    private val preferences: PreferencesNew =
        FamilonetApplication.fromContext(context).appComponent.preferencesNewProvider.get()
    private val remoteConfig: RemoteConfig =
        FamilonetApplication.fromContext(context).appComponent.remoteConfigProvider.get()
    private val billingRepository: BillingManager =
        FamilonetApplication.fromContext(context).appComponent.billingManagerProvider.get()
    private val analytic: AnalyticsDispatcher =
        FamilonetApplication.fromContext(context).appComponent.analyticsDispatcherProvider.get()
    private val zalmevexServiceStarter: ZalmevexServiceStarter =
        FamilonetApplication.fromContext(context).appComponent.zalmevexServiceStarterProvider.get()

    private val fenceRepository: AppSession =
        FamilonetApplication.fromContext(context).appComponent.appSessionProvider.get()

    /**
     * Read on first access and then cached. After the index is stored as fenceIndex + 1 below,
     * fenceIndex still holds the value this run started with, and both the display and the
     * scheduling steps rely on that.
     */
    val fenceIndex: Int by lazy { preferences.getNotificationFenceIndex() }
    private val fenceConfig: NotificationFenceConfig by lazy { remoteConfig.getNotificationFenceConfig() }

    override fun doWork(): Result {
        // Returning here skips advancing and rescheduling, so no later step of the sequence runs
        // for a premium user unless something else schedules it.
        if (billingRepository.hasPremium()) {
            return Result.success()
        }
        // Nothing is shown while the app is in the foreground, but the index still advances below,
        // so that step is skipped rather than postponed.
        if (fenceRepository.isInBackground) {
            val context = applicationContext
            //-- send notification
            val builder: NotificationCompat.Builder
            val sdkVersion = Build.VERSION.SDK_INT
            val notificationManagerCompat: NotificationManager =
                context.getSystemService(NotificationManager::class.java)!!
            // Below API 24 (N) no per-app notification switch is checked, so sending is taken as
            // allowed.
            val canSendNotification =
                sdkVersion < Build.VERSION_CODES.N || notificationManagerCompat.areNotificationsEnabled()
            if (canSendNotification) {
                val fenceList: List<NotificationFenceConfig.Notification> = fenceConfig.notifications
                // An index at or past the end of the list, such as 3 with three entries, shows
                // nothing, and the scheduling check below also fails then.
                if (fenceIndex < fenceList.size) {
                    val fence: NotificationFenceConfig.Notification = fenceList[fenceIndex]

                    // The entry id selects a fixed pair of string resources. An id not listed
                    // falls to else, leaves both values null and shows no notification.
                    val title: String?
                    val body: String?
                    when (fence.id) {
                        "stop_send" -> {
                            title = context.getString(R.string.notification_reminder_stop_send_title)
                            body = context.getString(R.string.notification_reminder_stop_send_body)
                        }

                        "last_chance" -> {
                            title = context.getString(R.string.notification_reminder_last_chance_title)
                            body = context.getString(R.string.notification_reminder_last_chance_body)
                        }

                        "anxious" -> {
                            title = context.getString(R.string.notification_reminder_anxious_title)
                            body = context.getString(R.string.notification_reminder_anxious_body)
                        }

                        "worried" -> {
                            title = context.getString(R.string.notification_reminder_worried_title)
                            body = context.getString(R.string.notification_reminder_worried_body)
                        }

                        "do_u_know" -> {
                            title = context.getString(R.string.notification_reminder_do_u_know_title)
                            body = context.getString(R.string.notification_reminder_do_u_know_body)
                        }

                        "almost" -> {
                            title = context.getString(R.string.FCMNotif_almost_title)
                            body = context.getString(R.string.FCMNotif_almost_body)
                        }

                        "honey" -> {
                            title = context.getString(R.string.FCMNotif_honey_title)
                            body = context.getString(R.string.FCMNotif_honey_body)
                        }

                        "1step" -> {
                            title = context.getString(R.string.FCMNotif_1step_title)
                            body = context.getString(R.string.FCMNotif_1step_body)
                        }

                        else -> {
                            title = null
                            body = null
                        }
                    }
                    if (title != null && body != null) {
                        val pushId = fence.id

                        // The request code is the current time in seconds cast to Int, so intents
                        // created in different seconds become distinct PendingIntents instead of
                        // reusing an earlier one.
                        val pendingIntent = PendingIntent.getActivity(
                            context, (System.currentTimeMillis() / 1000L).toInt(),
                            Intent(context, GroupActivity::class.java).apply {
                                putExtra("extra-notification-fence", true)
                                putExtra("extra-push-id", pushId)
                                // push_sent is tracked while the intent is being built, which
                                // happens before the permission check further down.
                                analytic.trackEvent(
                                    Event(
                                        "push_sent",
                                        mapOf("push_id" to fence.id)
                                    )
                                )
                            }.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                            ).putExtra("start_from_notification", true),
                            PendingIntent.FLAG_IMMUTABLE
                        )
                        builder = NotificationFactory.createBuilder(context)


                        builder.setContentTitle(title)
                        builder.setContentText(body)
                        builder.setContentIntent(pendingIntent)
                        // Auto-cancel removes the notification once the user taps it.
                        builder.setAutoCancel(true)

                        val notification: Notification
                        val channelId = "notification-channel-help"
                        // From API 26 (O) a notification needs a channel, so the builder is passed
                        // through NotificationChannelInfo with the fixed channel id; older
                        // versions build directly.
                        notification = if (sdkVersion >= Build.VERSION_CODES.O) {
                            val notificationChannel =
                                NotificationChannelInfo(
                                    channelId,
                                    context.getString(2131886898),
                                    context.getString(2131886897),
                                    120
                                )
                            notificationChannel.buildNotification(
                                context,
                                builder,
                            )
                        } else builder.build()
                        // Because the id is constant, each step's notification replaces the
                        // previous one if it is still shown, rather than stacking.
                        val notificationId = 24442
                        val notificationManager = NotificationManagerCompat.from(context)
                        // notify is called only when POST_NOTIFICATIONS is granted; otherwise the
                        // built notification is dropped.
                        val hasNotificationPermission = ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) == PackageManager.PERMISSION_GRANTED
                        if (hasNotificationPermission) notificationManager.notify(
                            notificationId, notification
                        )
                    }
                }
            }
        }
        //-- advance to the next fence
        preferences.setNotificationFenceIndex(fenceIndex + 1)

        //-- schedule next job, if available
        val fenceList: List<NotificationFenceConfig.Notification> = fenceConfig.notifications
        // Worked example with three entries: at index 1 this run stores 2, and since 2 < 3 it
        // schedules entry 2 with the delay computed from that entry. At index 2 it stores 3, the
        // check 3 < 3 fails, and the sequence ends.
        if (fenceIndex + 1 < fenceList.size) {
            val nextFenceTimestamp =
                NotificationDelays.getNextDelay(fenceList[fenceIndex + 1])
            zalmevexServiceStarter.scheduleNotificationFence(nextFenceTimestamp)
        }
        return Result.success()
    }


}
