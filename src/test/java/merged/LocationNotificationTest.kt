/*
 * Signs up, gets a location fix and calls ContextUtils.startLocationService. The recorded
 * PersistentNotificationService intent is picked out of all started services and replayed on a
 * built service. That service's foreground notification must carry the share-location title and
 * the ongoing flag, and its content intent must open GroupPickerActivity.
 */
package merged

import android.app.Notification
import app.util5.ContextUtils
import app.util6.AuthIdProvider
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.livelocation.PersistentNotificationService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/** ContextUtils.startLocationService starts the location service, which shows the ongoing location notification. */
@RunWith(RobolectricTestRunner::class)
class LocationNotificationTest : BackendTest() {

    @Test
    fun theLocationServiceShowsTheOngoingNotificationThatOpensTheCircleList() {
        signUp("Ann")
        // The service start is only tried once the device account from sign-up exists.
        awaitMainLooper { AuthIdProvider.getAccounts(app).isNotEmpty() } // the sign-up's device account
        locate()
        ContextUtils.startLocationService()

        // (libraries start services of their own too)
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == PersistentNotificationService::class.java.name }
        // Robolectric only records started services, so the service is built from the recorded
        // intent and given a start command to reach its foreground notification.
        val service = Robolectric.buildService(PersistentNotificationService::class.java, started).create().startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        service.destroy()
        assertEquals(app.getString(R.string.persistent_notification_title_share_location_with_group),
            notification.extras.getString(Notification.EXTRA_TITLE))
        // Masking checks the ongoing bit alone, whatever other flags are set.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags and Notification.FLAG_ONGOING_EVENT)
        assertEquals(GroupPickerActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
