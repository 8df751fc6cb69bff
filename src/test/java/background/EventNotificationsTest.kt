package background

import android.app.Notification
import android.app.NotificationManager
import app.circles.UserInteractor
import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.fcm.ZalmevexFirebaseService
import net.zalmevex.backend.api.dto.SettingsModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.obj
import testing.BackendTest

/**
 * A push about Bob's new event in Ann's circle: the account refresh it starts hands the new events
 * to the notifications by type (the app in the background), each on its own channel.
 */
@RunWith(RobolectricTestRunner::class)
class EventNotificationsTest : BackendTest() {

    private lateinit var circleId: String
    private lateinit var bobId: String

    /** Ann's circle with Bob, synced, with place alerts and alert pushes on in her settings. */
    private fun annWithBob() {
        val annId = signUp("Ann")
        circleId = createCircle("Family")
        bobId = addMember(circleId, "Bob")
        // as the notification settings send them
        call<SettingsModel> { (app.familonetDependencies.userInteractorLazy.value as UserInteractor)
            .updateSettings(annId, SettingsModel(alertPush = true, `in` = mapOf(), out = mapOf()), it) }
        syncAccount(annId)
    }

    private fun push(type: Int) = Robolectric.buildService(ZalmevexFirebaseService::class.java).create().get().onMessageReceived(
        RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf("type" to "$type", "circles" to """["$circleId"]""")).build())

    private fun shownOn(channel: String): Notification =
        await { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull { it.channelId == channel } }

    private fun title(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    @Test
    fun eachTypesNewEventEndsInItsNotification() {
        annWithBob()
        val bob = obj("_id" to bobId, "name" to "Bob")
        /** Bob's new event of [type] on the backend and its push: the title of the notification on [channel]. */
        fun shown(type: Int, modelType: String, model: JsonObject, channel: String, changes: JsonObject? = null): String {
            backend.state.addEvent(circleId, bobId, type, modelType, model, changes)
            push(type)
            return title(shownOn(channel))
        }
        assertEquals("Bob", shown(10, "zoneaction", obj("_id" to "z1", "creator" to bobId, "zone" to "p1", "dir" to "in", "lat" to 52.5, "long" to 13.4),
            "notification-channel-checkin"))
        assertEquals("Bob", shown(0, "user", bob, "notification-channel-messages"))
        assertEquals("Bob", shown(20, "notice", obj("_id" to "n1", "message" to "Welcome"), "notification-channel-notice"))
        assertEquals("Family", shown(5, "user", bob, "notification-channel-premium", obj("premium" to true)))
    }

    @Test
    fun anAlertPushShowsTheAlertAndHandsItsPublisherToTheScreens() {
        annWithBob()
        backend.state.addEvent(circleId, bobId, 9, "alert", obj("_id" to "a1", "creator" to bobId, "name" to "Bob", "lat" to 52.5, "long" to 13.4,
            "circles" to listOf(circleId), "created" to System.currentTimeMillis()))

        push(9)

        assertEquals("Bob", title(shownOn("notification-channel-alert")))
        // the screens show the alert's dialog for that publisher
        assertEquals(bobId, await { shadowOf(app).broadcastIntents.lastOrNull { it.action == "net.zalmevex.android.ACCOUNT_REFRESHED" }?.getStringExtra("alert") })
    }
}
