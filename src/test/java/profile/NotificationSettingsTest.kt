/*
 * Drives PreferenceActivity under Robolectric to find where each notification setting is stored.
 * Clicking the push row should write alert_push and alert_mail into the backend's settings map for
 * the user. The picked sound and the vibration switch are instead read back from the default
 * shared preferences. Each test signs a user up first and builds the activity with setup(). A
 * later open() therefore shows values loaded from storage, not views left over from an earlier
 * instance.
 */
package profile

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.CompoundButton
import net.zalmevex.android.R
import net.zalmevex.android.activities.PreferenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest
import kotlinx.serialization.json.JsonPrimitive

/** The notification settings: the push and mail alert switches are saved on the backend, the sound and vibration (applied below API 26, where their rows show) on the device. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest : BackendTest() {
    @Test
    fun theAlertSwitchesAreSavedForTheUser() {
        // The returned id is the key of the backend settings map read below.
        val userId = signUp("Dora")
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        val push = activity.findViewById<CompoundButton>(R.id.push_switch)

        // The row toggles its switch; the change goes to the backend with the mail switch's state.
        activity.findViewById<View>(R.id.preferences_notification_alarm_active_container).performClick()
        assertTrue(push.isChecked)
        // getValue throws when the map has no entry for this id, so the sign-up must already have
        // created one.
        val settings = backend.state.settings.getValue(userId)
        // The save does not happen on the calling thread, so the test waits until the entry for
        // alert_push is present before asserting.
        await { settings["alert_push"] }
        assertEquals(JsonPrimitive(true), settings["alert_push"])
        // The mail switch was never touched, yet its false state is saved along with the push
        // change.
        assertEquals(JsonPrimitive(false), settings["alert_mail"])
    }

    /**
     * Builds a new activity on every call; the prefs getter fetches the default preferences of app
     * each time it is read.
     */
    private fun open() = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Test
    fun thePickedSoundIsStoredAndPreselectedNextTime() {
        signUp("Eva")
        val activity = open()
        // The legacy section is expected to stay hidden in this run.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.preferences_legacy_notification_section).visibility)
        val row = activity.findViewById<View>(R.id.preferences_notification_sound_container)
        row.performClick()
        // The sound row starts a chooser for a result, and the ringtone picker intent is carried
        // inside it as EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        var picker = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // With no sound stored yet, the picker preselects the default URI that RingtoneManager
        // gives for type 2.
        assertEquals(RingtoneManager.getDefaultUri(2), picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI))

        val tone = Uri.parse("content://media/internal/audio/media/7")
        // The result is delivered against the chooser intent, because that is the intent the
        // activity started.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        // The URI is stored as a string, so its toString form is compared.
        assertEquals(tone.toString(), prefs.getString("pref_key_notification_sound_uri", null))
        row.performClick()
        picker = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra(Intent.EXTRA_INTENT)!!
        // The second picker preselects the stored tone instead of the default, which shows the
        // activity reads the preference back.
        assertEquals(tone, picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI))
    }

    @Test
    fun vibrationIsOnUntilSwitchedOff() {
        signUp("Fritz")
        val activity = open()
        // A new user gets vibration switched on before any preference is written.
        assertTrue(activity.findViewById<CompoundButton>(R.id.vibrate_switch).isChecked)
        activity.findViewById<View>(R.id.preferences_notification_vibrate_container).performClick()

        // The fallback is true, so this passes only if the click really wrote false.
        assertFalse(prefs.getBoolean("pref_key_notification_vibrate", true))
        // A freshly built activity shows the stored value, not the default.
        assertFalse(open().findViewById<CompoundButton>(R.id.vibrate_switch).isChecked)
    }
}
