/*
 * Decides whether a scheduled Black Friday wave push should be shown, and posts it. doWork reads
 * the wave id from the input data, finds the wave, and checks an ordered list of skip conditions.
 * A push that runs too early is handed back to the scheduler, and one skipped while the app is
 * open is marked handled. When nothing blocks it, postWavePush builds the notification: a tap goes
 * to BlackFridayPushActivity and "later" goes to BlackFridayPushReceiver. After a successful post,
 * doWork marks the wave handled and tracks push_received. Every return is a success, so
 * WorkManager does not retry.
 */
package net.zalmevex.android.feature.blackfriday.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Worker
import androidx.work.WorkerParameters
import analytics2.AnalyticsDispatcher as AnalyticsTracker
import campaign.BlackFridayWave
import campaign.BlackFridayWaves
import campaign.CampaignClock
import checks.AppNameProvider
import data.BlackFridayRepository
import helpers.AccountsHelper
import helpers.NotificationBuilders
import java.time.Duration
import kotlin.math.min
import logging.PushLogger
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.PreferencesNew
import scheduling.BlackFridayScheduler

/**
 * Posts the Black Friday push of the wave given in the input data, unless the push has to be skipped.
 */
class BlackFridayPushWorker(
    context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    lateinit var repository: BlackFridayRepository

    lateinit var scheduler: BlackFridayScheduler

    lateinit var preferences: PreferencesNew

    lateinit var analytic: AnalyticsTracker

    /**
     * The dependencies are taken from the application component while the worker is being built,
     * so they are set before doWork runs.
     */
    init {
        val appComponent = FamilonetApplication.from(context).appComponent

        repository = appComponent.repositoryBlackFriday.get()
        scheduler = appComponent.blackFridayScheduler.get()
        preferences = appComponent.appSettingsPreferences.get()
        analytic = appComponent.analytics.get()
    }

    override fun doWork(): Result {
        // Missing input data is treated as finished work rather than a failure.
        val pushId = inputData.getString("push_id") ?: return Result.success()
        val wave = BlackFridayWaves.waves.firstOrNull { it.id == pushId }
        if (wave == null) {
            val log = PushLogger.tree
            log.tag("BlackFriday")
            log.warn("Push $pushId is not sent: unknown wave")
            return Result.success()
        }

        // The time is read once, so every time check below uses the same instant.
        val now = CampaignClock.now()
        val waveStart = BlackFridayWaves.startOf(wave)
        val skipReason = AppNameProvider.skipReason(applicationContext)

        // The checks run in order and the first match gives the reason. For example, a push that
        // was handled and is also past its wave is reported as "already handled".
        val reason: String? = when {
            repository.hasHandled(pushId) -> "already handled"
            !repository.isActiveAt(now) -> "campaign is off or over"
            repository.isPremium() -> "premium user"

            !AccountsHelper.getAccounts(applicationContext).isNotEmpty() ||
                !preferences.isOnboardingCompleted() -> "no account / onboarding"

            // Example: if the wave starts at 10:00 and the run comes later than 10:00 plus
            // MISSED_THRESHOLD, the push is dropped as missed.
            now.isAfter(waveStart.plus(BlackFridayWaves.MISSED_THRESHOLD)) -> "missed"

            // Too early for this wave: reschedule instead of dropping the push
            now.isBefore(waveStart.minus(RESCHEDULE_THRESHOLD)) -> {
                // Scheduling is a side effect of the check. With a wave start of 10:00, a run at
                // 09:50 is rescheduled, while a run at 09:57 passes this check.
                scheduler.schedule()
                "too early, rescheduled"
            }

            skipReason != null -> skipReason

            // STARTED or later means a screen of the process is visible. Marking the push handled
            // makes later runs stop at the first check.
            ProcessLifecycleOwner.get().lifecycle.currentState >= Lifecycle.State.STARTED -> {
                repository.markHandled(pushId, "the app is open")
                "the app is open"
            }

            else -> null
        }

        if (reason != null) {
            val log = PushLogger.tree
            log.tag("BlackFriday")
            log.info("Push $pushId is not sent: $reason")
            return Result.success()
        }

        // Only a posted push is marked handled and tracked. If posting fails, the push stays
        // unhandled.
        if (applicationContext.postWavePush(wave)) {
            repository.markHandled(pushId, "posted")

            val tracker = analytic
            tracker.track(
                tracker.trackers.values,
                "push_received",
                mapOf("campaign" to "black_friday", "push_id" to pushId)
            )
        }

        return Result.success()
    }

    companion object {

        /**
         * A push that runs earlier than this before its wave starts is rescheduled.
         */
        private val RESCHEDULE_THRESHOLD: Duration = Duration.ofMinutes(5)
    }
}

/**
 * Posts the notification of [wave]. Returns `true` if it was posted.
 */
private fun Context.postWavePush(wave: BlackFridayWave): Boolean {
    val waveId = wave.id
    // A non-null reason stops posting and returns false, which leaves the push unmarked in doWork.
    val skipReason = AppNameProvider.skipReason(this)
    if (skipReason != null) {
        val log = PushLogger.tree
        log.tag("BlackFriday")
        log.info("Push $waveId is not posted: $skipReason")
        return false
    }

    // The same wave always gives the same id, so posting again replaces the notification. The id
    // is also the request code that keeps each wave's PendingIntents apart.
    val notificationId = "black_friday_$waveId".hashCode()
    val title = getString(wave.titleRes)
    val text = getString(wave.textRes)
    val iconWidth = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
    val iconHeight = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)

    var largeIcon = decodePushImage(2131230927)
    // The icon is scaled to exactly the system size only when it is larger in either dimension,
    // which can change its aspect ratio. Smaller icons are kept as they are.
    if (largeIcon != null && (largeIcon.width > iconWidth || largeIcon.height > iconHeight)) {
        largeIcon = Bitmap.createScaledBitmap(largeIcon, iconWidth, iconHeight, true)
    }

    // BlackFridayPushActivity reads these extras to cancel the notification and to tag its
    // analytics event. FLAG_ACTIVITY_NEW_TASK is needed because the start does not come from an
    // activity.
    val openIntent = Intent(this, BlackFridayPushActivity::class.java)
        .putExtra("black_friday_notification_id", notificationId)
        .putExtra("black_friday_push_id", waveId)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // FLAG_UPDATE_CURRENT puts the new extras into any pending intent that already exists with the
    // same request code.
    val contentIntent = PendingIntent.getActivity(
        this,
        notificationId,
        openIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val builder = NotificationBuilders.create(this)
    builder.setContentTitle(title)
    builder.setContentText(text)
    builder.setContentIntent(contentIntent)
    builder.setCategory("promo")
    builder.setAutoCancel(true)
    builder.setWhen(System.currentTimeMillis())
    if (largeIcon != null) {
        builder.setLargeIcon(largeIcon)
    }

    // The picture is limited to 1024 pixels in width, keeping its aspect ratio
    var picture = decodePushImage(2131230926)
    if (picture != null) {
        // Example: a 2048x1536 picture becomes 1024 wide and 1536*1024/2048 = 768 high, while an
        // 800-wide picture is left alone. The division truncates.
        val scaledWidth = min(picture.width, 1024)
        if (scaledWidth != picture.width) {
            picture = Bitmap.createScaledBitmap(picture, scaledWidth, picture.height * scaledWidth / picture.width, true)
        }
    }

    // With a picture, the notification gets the big-picture style and two actions: "claim" reuses
    // the content intent, and "later" sends the cancel broadcast. Without a picture, it only gets
    // expandable text.
    if (picture != null) {
        builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(text))
        builder.addAction(0, getString(R.string.bf_push_claim_offer), contentIntent)
        val laterTitle = getString(R.string.later)
        val laterIntent = Intent(this, BlackFridayPushReceiver::class.java)
            .setAction("net.zalmevex.android.blackfriday.ACTION_LATER")
            .putExtra("black_friday_notification_id", notificationId)
        val later = PendingIntent.getBroadcast(
            this,
            notificationId,
            laterIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.addAction(0, laterTitle, later)
    } else {
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
    }

    // Any exception while creating the channel or posting is logged, and the function returns
    // false instead of failing the worker.
    return try {
        val channelName = getString(R.string.notification_channel_premium_name)
        val channelDescription = getString(R.string.notification_channel_premium_description)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when it is missing, so an existing channel keeps its current
        // settings.
        if (manager.getNotificationChannel("notification-channel-premium") == null) {
            val channel = NotificationChannel(
                "notification-channel-premium",
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = channelDescription
            manager.createNotificationChannel(channel)
        }
        builder.setChannelId("notification-channel-premium")
        val notification = builder.build()
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notificationId, notification)

        val log = PushLogger.tree
        log.tag("BlackFriday")
        log.info("Push $waveId posted (rich=${picture != null})")
        true
    } catch (e: Exception) {
        val log = PushLogger.tree
        log.tag("BlackFriday")
        log.error(e, "Can't post the push $waveId")
        false
    }
}

/**
 * Catching Throwable also covers out-of-memory errors while decoding. A null result makes the
 * caller go without the icon or without the big picture.
 */
private fun Context.decodePushImage(resId: Int): Bitmap? =
    try {
        BitmapFactory.decodeResource(resources, resId)
    } catch (e: Throwable) {
        val log = PushLogger.tree
        log.tag("BlackFriday")
        log.error(e, "Can't decode the push image")
        null
    }
