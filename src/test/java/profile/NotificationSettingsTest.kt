package profile

import android.view.View
import android.widget.CompoundButton
import net.zalmevex.android.R
import net.zalmevex.android.activities.PreferenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.BackendTest
import kotlinx.serialization.json.JsonPrimitive

/** The notification settings: the push and mail alert switches are saved on the backend. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest : BackendTest() {
    @Test
    fun theAlertSwitchesAreSavedForTheUser() {
        val userId = signUp("Dora")
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        val push = activity.findViewById<CompoundButton>(R.id.push_switch)

        // The row toggles its switch; the change goes to the backend with the mail switch's state.
        activity.findViewById<View>(R.id.preferences_notification_alarm_active_container).performClick()
        assertTrue(push.isChecked)
        val settings = backend.state.settings.getValue(userId)
        await { settings["alert_push"] }
        assertEquals(JsonPrimitive(true), settings["alert_push"])
        assertEquals(JsonPrimitive(false), settings["alert_mail"])
    }
}
