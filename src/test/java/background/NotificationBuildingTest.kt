/*
 * Fills a builder from NotificationFactory by hand, sets a ContentStyle or an ExpandedTextStyle on
 * it, and has NotificationChannelInfo build the notification. Building must also register the
 * channel with the notification manager. The assertions read the built notification's fields and
 * NotificationCompat extras. The first test checks title, text, number, flags, list lines and
 * summary; the second checks title, big text and actions.
 */
package background

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import app.notification2.NotificationChannelInfo
import compat.ExpandedTextStyle
import notificationcompat.ContentStyle
import notifications.NotificationFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The notifications' builder as the app's code fills it (fields, then the channel builds it):
 * what lands in the posted notification.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationBuildingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A high-importance channel with the id notification-channel-chat; both tests build on it.
     */
    private val channel = NotificationChannelInfo("notification-channel-chat", "Chat", "Messages", NotificationManager.IMPORTANCE_HIGH)

    @Test
    fun theBuildersFieldsAndListStyleEndInTheNotificationOnItsChannel() {
        val builder = NotificationFactory.createBuilder(app)
        // The icon is set on the builder's notification field directly rather than through a
        // setter.
        builder.notification.icon = android.R.drawable.ic_dialog_info
        builder.contentTitle = "Family"
        builder.contentText = "2 new messages"
        builder.number = 2
        builder.contentIntent = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        // Auto-cancel is a flag bit; the later check masks it out of the notification's flags.
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
        val style = ContentStyle(1)
        @Suppress("UNCHECKED_CAST")
        (style.lines as ArrayList<CharSequence>).addAll(listOf("Ann: hi", "Bob: hello"))
        style.summary = "2 messages"
        // Enabling the summary is what lets the summary text show up later as EXTRA_SUMMARY_TEXT.
        style.summaryEnabled = true
        builder.setStyle(style)

        val notification = channel.buildNotification(app, builder)

        assertEquals("notification-channel-chat", notification.channelId)
        // Building on the channel also creates it in the system notification manager.
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("notification-channel-chat"))
        assertEquals("Family", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("2 new messages", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        assertEquals(2, notification.number)
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        // The lines come back in the order in which they were added.
        assertEquals(listOf("Ann: hi", "Bob: hello"), notification.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES)!!.map { it.toString() })
        assertEquals("2 messages", notification.extras.getCharSequence(NotificationCompat.EXTRA_SUMMARY_TEXT).toString())
    }

    @Test
    fun oneEventGetsAnExpandedTextAndTheCheckinBuilderItsActions() {
        val builder = NotificationFactory.createBuilder(app)
        builder.notification.icon = android.R.drawable.ic_dialog_info
        builder.e = Q1.w_2.c("Check-in")
        builder.f = Q1.w_2.c("Sending your location")
        builder.b.add(NotificationCompat.Action(0, "Retry", PendingIntent.getService(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)))
        val style = ExpandedTextStyle(0)
        style.content = "Ann checked in at Home"
        // The style's content is expected back as the big text extra rather than the plain text.
        builder.setStyle(style)

        val notification = channel.buildNotification(app, builder)

        assertEquals("Check-in", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("Ann checked in at Home", notification.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        // Exactly one action lands on the notification, titled Retry.
        assertEquals(listOf("Retry"), notification.actions.map { it.title.toString() })
        // Texts longer than NotificationCompat keeps are cut.
        assertEquals(5 * 1024, Q1.w_2.c("x".repeat(6000))!!.length)
    }
}
