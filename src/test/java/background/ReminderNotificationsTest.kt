/*
 * Turns on each reminder through Remote Config values set in place of a fetch, then drives the
 * trigger the app uses for it: a move of the process to the background, a push, an alarm, a
 * worker's unique work or a campaign broadcast. Workers are run directly with
 * TestListenableWorkerBuilder, so their delays never pass. Each test ends by reading the title of
 * the notification posted under that reminder's id.
 */
package background

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.zalmevex.android.fcm.ZalmevexFirebaseService
import net.zalmevex.android.R
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.service.CreateAccountWorker
import net.zalmevex.android.service.NotificationFenceWorker
import net.zalmevex.android.tracking.campaigns.CampaignBroadcastReceiver
import notifier.CampaignNotifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/** The app's own reminders, switched on by Remote Config: the notification fence (WorkManager), the local pushes (alarms) and the new member's announcement (push). */
@RunWith(RobolectricTestRunner::class)
class ReminderNotificationsTest : BackendTest() {

    /** Remote Config's values as if fetched (nothing can be fetched here): set over the app's defaults. */
    private fun remoteConfig(key: String, value: String) {
        val firebase = FirebaseRemoteConfig.getInstance()
        // Getting the app's RemoteConfig sets its defaults; a non-empty notification_fence shows
        // they are loaded before they get overridden.
        app.appComponent.remoteConfigProvider.get()
        awaitMainLooper { firebase.getString("notification_fence").isNotEmpty() }
        // setDefaultsAsync replaces every default, so all current values are copied and the key is
        // added over them.
        firebase.setDefaultsAsync(firebase.all.mapValues { it.value.asString() } + (key to value))
        awaitMainLooper { firebase.getString(key) == value }
        // Without it the reminders' notifications would not be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Null until a notification with this id has been posted; the alarm test waits on that.
     */
    private fun notification(id: Int) = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)

    @Test
    fun theNotificationFenceRemindsANewUserOnceTheAppIsInTheBackground() {
        // A single worried reminder, 60 after the trigger, with a 7 that only registrations within
        // that many days are meant to meet.
        remoteConfig("notification_fence", """{"launch_after_registration_days":7,"notifications":[{"id":"worried","delay":60}]}""")
        signUp("Ann")
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // A start followed by a stop moves the process to the background, which enqueues the fence
        // as unique work.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // Null until the work is enqueued exactly once.
        val fence = await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("NotificationFence").get().singleOrNull() }
        assertEquals(true, fence.tags.contains(NotificationFenceWorker::class.java.name))

        // Run directly rather than through WorkManager, so the reminder's delay never has to pass.
        assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder<NotificationFenceWorker>(app).build().doWork())

        // The worried reminder is the fence's first entry, and it is posted under the fence's id
        // 24442.
        assertEquals(app.getString(R.string.notification_reminder_worried_title), notification(24442).extras.getString(Notification.EXTRA_TITLE))
    }

    /** Once the onboarding is done, every first-step reminder in a row is passed over: the fence shows the one after them. */
    @Test
    fun theNotificationFencePassesOverTheFirstStepRemindersOnceTheOnboardingIsDone() {
        // Two first-step entries come before worried, so worried appears only if both are passed
        // over.
        remoteConfig("notification_fence", """{"launch_after_registration_days":7,"notifications":[{"id":"1step","delay":60},{"id":"1step","delay":60},{"id":"worried","delay":60}]}""")
        signUp("Ann")
        // Onboarding is marked done before the move to the background, so the fence's worker sees
        // it when it runs.
        app.appComponent.preferencesNewProvider.get().setOnboardingCompleted()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("NotificationFence").get().singleOrNull() }

        assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder<NotificationFenceWorker>(app).build().doWork())

        // Same id and title as the single-entry fence: the worker moved past both first-step
        // entries to the third.
        assertEquals(app.getString(R.string.notification_reminder_worried_title), notification(24442).extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun aCircleJoinedPushAnnouncesTheNewMember() {
        remoteConfig(RemoteConfig.PUSH_NEW_MEMBER_ANDROID, "true")
        signUp("Ann")
        val circleId = createCircle("Family")
        // Counts the account refreshes broadcast so far; the count taken before the push tells the
        // push's own refresh apart.
        val refreshes = { shadowOf(app).broadcastIntents.count { it.action == "net.zalmevex.android.ACCOUNT_REFRESHED" } }
        val before = refreshes()

        Robolectric.buildService(ZalmevexFirebaseService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf("type" to "0", "circles" to """["$circleId"]""")).build())

        // This is checked as soon as onMessageReceived returns, with no wait, so the new-member
        // notification is posted within that call.
        assertEquals(app.getString(2131887076), notification(91111).extras.getString(Notification.EXTRA_TITLE))
        // The push refreshes the circle too: its end is awaited.
        awaitMainLooper { refreshes() > before }
    }

    @Test
    fun theStartTrackingReminderComesWithItsAlarm() {
        remoteConfig(RemoteConfig.PUSH_START_TRACKING_ANDROID, "true")
        signUp("Ann")
        // Setting up the main screen with the switch on schedules the reminder's alarm.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Picks the one alarm whose intent has type 91114; alarms without that extra read as 0.
        val alarm = await { alarms.scheduledAlarms.singleOrNull { shadowOf(it.operation).savedIntent.getIntExtra("type", 0) == 91114 } }

        // Firing the pending intent stands in for the alarm going off; the notification it leads
        // to is awaited next.
        alarm.operation!!.send()
        awaitMainLooper { notification(91114) != null }

        assertEquals(app.getString(2131887082), notification(91114).extras.getString(Notification.EXTRA_TITLE))
    }

    /** Nothing in the app enqueues this reminder: its own scheduler does, as WorkManager's unique work. */
    @Test
    fun theCreateAccountReminderIsShownInTheBackground() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The scheduler enqueues the work under its unique name; single() fails unless exactly one
        // entry exists.
        CreateAccountWorker.scheduler.enqueue(app)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("CREATE_ACCOUNT_UPDATE").get().single()
        assertEquals(true, work.tags.contains(CreateAccountWorker::class.java.name))

        // Run directly, so whatever constraints or delay the scheduler sets are skipped.
        assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder<CreateAccountWorker>(app).build().doWork())

        assertEquals(app.getString(R.string.push_notification_create_account), notification(57488444).extras.getString(Notification.EXTRA_TITLE))
    }

    /** Nothing sets the campaign alarms (the log-out cancels them): their broadcast, as the app's code builds it (code 100), shows the campaigns that fit. */
    @Test
    fun theCampaignAlarmShowsTheCampaignThatFitsTheAccount() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Both campaign flags are set, so one broadcast may show either campaign, depending on the
        // account.
        val alarm = Intent(app, CampaignBroadcastReceiver::class.java).putExtra("campaign-broadcast-receiver-campaign-group", true)
            .putExtra("campaign-broadcast-receiver-campaign-invite", true)
        signUp("Ann")
        // With no circle yet, the group campaign is the one that fits and is posted.
        app.sendBroadcast(alarm)
        awaitMainLooper { notification(CampaignNotifier.GROUP_ID) != null }

        createCircle("Family")
        // After the circle exists, the same broadcast leads to the invite campaign.
        app.sendBroadcast(alarm)
        // Ann is alone in her only circle.
        assertEquals(app.getString(R.string.campaign_invite_title), await { notification(CampaignNotifier.INVITE_ID) }.extras.getString(Notification.EXTRA_TITLE))
    }
}
