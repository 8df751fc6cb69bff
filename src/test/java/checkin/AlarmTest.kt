package checkin

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.internal.MapsRendererStandIn
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.R
import net.zalmevex.android.activities.AlarmActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.double
import testing.BackendTest
import java.time.Duration

/**
 * The SOS alarm: at the countdown's end the alert with the device's fix reaches the circle; the
 * countdown's cancel stops it and sends no alert; while the user's alert is on, a new screen is ready
 * to send it again and deactivate turns it off with a check-in to the circle, after which the screen
 * counts down again; the emergency call opens the dialer on the emergency number.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmTest : BackendTest() {
    private fun alarm(): AlarmActivity {
        if (app.dataStore.currentUser == null) signUp("Ann")
        locate()
        // The alarm asks for the full location permission (with the background one) before it counts down.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        MapsRendererStandIn.install()
        return Robolectric.buildActivity(AlarmActivity::class.java).setup().get()
    }

    /** The countdown ticks on the main looper and counts the wall clock's time: both go on past its end. */
    private fun countDown() {
        repeat((AlarmActivity.ALERT_DELAY_MILLIS / 100 + 5).toInt()) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun theCountdownsEndSendsTheAlertWithTheDevicesFixToTheCircle() {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        addMember(circleId, "Bob")
        syncAccount(userId)
        val activity = alarm()
        // The map follows the device's fix, which the alert carries.
        awaitMainLooper { activity.mapFragment?.lastLocation != null }
        // Counting down, the screen shows its map and the countdown number, and not yet the send button.
        assertTrue(activity.findViewById<View>(R.id.container_extended_map).height > 0)
        assertTrue(activity.findViewById<View>(R.id.alarm_title_view).isShown)
        assertFalse(activity.findViewById<View>(R.id.send_alert_button).isShown)
        countDown()

        val alert = await { backend.state.events[circleId]?.lastOrNull { it["t"].toString() == "9" } }["m"] as JsonObject
        assertEquals(52.52, alert.double("lat")!!, 1e-9)
        assertTrue(activity.alertSent)
    }

    @Test
    fun afterTheAlertTheScreenOpensReadyToResendAndDeactivateThenCountsDownAgain() {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        addMember(circleId, "Bob")
        syncAccount(userId)
        fun alerts() = backend.state.events[circleId].orEmpty().count { it["t"].toString() == "9" }
        val first = alarm()
        awaitMainLooper { first.mapFragment?.lastLocation != null }
        countDown()
        await { alerts() == 1 }
        syncAccount(userId)

        // The user's alert is on: a new screen shows the alert and its buttons, and no countdown.
        val ready = alarm()
        assertTrue(ready.findViewById<View>(R.id.alarm_alert_container).isShown)
        assertFalse(ready.findViewById<View>(R.id.alarm_progress_wrapper).isShown)
        assertFalse(ready.alertActive)
        awaitMainLooper { ready.mapFragment?.lastLocation != null }
        ready.findViewById<View>(R.id.alarm_send_button_resend).performClick()
        await { alerts() == 2 }

        ready.findViewById<View>(R.id.alarm_send_button_deactivate).performClick()
        await { backend.state.events[circleId]?.lastOrNull { it["t"].toString() == "8" } }
        awaitMainLooper { !ready.alertEnabled }
        syncAccount(userId)
        assertFalse(app.dataStore.currentUser.alert)
        val again = alarm()
        assertTrue(again.alertActive)
        assertTrue(again.findViewById<View>(R.id.alarm_progress_wrapper).isShown)
    }

    @Test
    fun cancellingTheCountdownSendsNoAlert() {
        val activity = alarm()
        activity.findViewById<View>(R.id.alarm_send_button_countdown_cancel).performClick()
        countDown()

        assertFalse(activity.alertActive)
        assertTrue(activity.isFinishing)
        assertFalse(activity.alertSent)
    }

    @Test
    fun theEmergencyCallDialsTheEmergencyNumber() {
        val activity = alarm()
        activity.findViewById<View>(R.id.alarm_send_call_emergency).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.fromParts("tel", "112", null), dial.data)
    }
}
