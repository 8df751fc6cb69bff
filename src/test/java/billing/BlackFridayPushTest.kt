/*
 * Checks that BlackFridayPushReceiver, given a broadcast intent directly, cancels only the
 * notification whose id rides in the "black_friday_notification_id" extra when the action is the
 * later action, and leaves it alone for any other action. Each test posts notifications through
 * post, calls onReceive on a fresh receiver, and then reads the ids still active from
 * Robolectric's shadow of the notification manager.
 */
package billing

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import net.zalmevex.android.feature.blackfriday.push.BlackFridayPushReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BlackFridayPushTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The channel is created before each notify; creating a channel with an id that already exists
     * updates it, so repeated calls do not add channels.
     */
    private fun post(id: Int) {
        manager.createNotificationChannel(NotificationChannel("notification-channel-premium", "Premium", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(id, Notification.Builder(context, "notification-channel-premium").setContentTitle("Black Friday").build())
    }

    @Test
    fun laterActionDismissesItsNotificationOnly() {
        // Two notifications are posted so the check can tell a cancel of id 7 alone from a cancel
        // of every notification: only 8 may remain.
        post(7)
        post(8)
        BlackFridayPushReceiver().onReceive(
            context,
            Intent("net.zalmevex.android.blackfriday.ACTION_LATER").putExtra("black_friday_notification_id", 7)
        )
        assertEquals(listOf(8), shadowOf(manager).activeNotifications.map { it.id })
    }

    @Test
    fun otherActionsLeaveTheNotification() {
        post(7)
        // An action the receiver does not treat as the later action must leave notification 7
        // active, even though the id extra is present.
        BlackFridayPushReceiver().onReceive(context, Intent("other").putExtra("black_friday_notification_id", 7))
        assertEquals(listOf(7), shadowOf(manager).activeNotifications.map { it.id })
    }
}
