package background

import android.app.Notification
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import app.circles.UserInteractor
import com.google.firebase.messaging.RemoteMessage
import net.zalmevex.android.fcm.ZalmevexFirebaseService
import net.zalmevex.android.persistance.NotificationDataHelper
import net.zalmevex.android.service.SetEventsReadService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.obj
import testing.BackendTest

/** A chat push: the account refresh it starts brings the new message, which is shown as a notification. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : BackendTest() {

    /** Ann's circle with Bob, synced; Bob writes [text] and FCM hands Ann's device the chat push. Returns the notification shown. */
    private fun chatPushOf(text: String): Notification {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        syncAccount(annId)
        // The refresh fetches the user's settings in the background; the notifications read them.
        awaitMainLooper { (app.familonetDependencies.userInteractorLazy.value as UserInteractor).loadSettings() != null }
        backend.state.addEvent(circleId, bobId, 7, "message", obj("_id" to "m1", "creator" to bobId, "name" to "Bob",
            "message" to text, "circles" to listOf(circleId), "created" to System.currentTimeMillis()))

        val service = Robolectric.buildService(ZalmevexFirebaseService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("type" to "7", "circles" to """["$circleId"]""")).build())

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        return await { notifications.allNotifications.singleOrNull() }
    }

    @Test
    fun aChatPushEndsInTheMessagesNotification() {
        val shown = chatPushOf("Dinner at 7?")
        assertEquals("Dinner at 7?", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
    }

    @Test
    fun dismissingTheMessagesNotificationMarksItsMessagesRead() {
        val shown = chatPushOf("Dinner at 7?")
        assertEquals(1, NotificationDataHelper.getUnreadChatEvents(app.dataStore, app).size)

        shown.deleteIntent.send()
        Robolectric.buildService(SetEventsReadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        awaitMainLooper { NotificationDataHelper.getUnreadChatEvents(app.dataStore, app).isEmpty() }
    }
}
