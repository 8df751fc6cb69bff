/*
 * Drives LoggingSettingsActivity under Robolectric with the real application object, whose app
 * component supplies the logging provider. One test toggles the enable switch and reads the stored
 * preference back. The other writes an error so that a log file exists, enables logging, clicks
 * send and unpacks the chooser. The number of shared URIs is compared with the provider's
 * existingLogFiles, so every existing file must be attached.
 */
package debug

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.CompoundButton
import net.zalmevex.android.R
import net.zalmevex.android.activities.LoggingSettingsActivity
import net.zalmevex.android.persistance.FamilonetPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import net.zalmevex.android.FamilonetApplication

/** The logging settings: the switch turns logging (and the send button) on and off; send shares the log files with the device info. */
@RunWith(RobolectricTestRunner::class)
class LoggingSettingsTest {
    private val app = ApplicationProvider.getApplicationContext<FamilonetApplication>()

    @Test
    fun theSwitchTurnsLoggingAndTheSendButtonOff() {
        val screen = Robolectric.buildActivity(LoggingSettingsActivity::class.java).setup().get()
        val switch = screen.findViewById<CompoundButton>(R.id.logging_settings_enable)
        // Checking first and then unchecking ensures the listener sees a change to false, even if
        // the switch started unchecked.
        switch.isChecked = true
        switch.isChecked = false
        // The default of true means a missing key fails too; only a stored false passes.
        assertFalse(FamilonetPreferences.getBoolValue(app, "prefs_key_use_logging", true))
        assertFalse(screen.findViewById<Button>(R.id.logging_settings_send).isEnabled)
    }

    @Test
    fun sendSharesTheLogFilesWithTheDeviceInfo() {
        val logs = app.appComponent.loggingProvider.get()
        // The error entry gives the provider at least one file to share, which the non-empty
        // assertion below relies on.
        logs.error("request failed")
        val screen = Robolectric.buildActivity(LoggingSettingsActivity::class.java).setup().get()
        // Logging is switched on first because the send button is disabled while it is off.
        screen.findViewById<CompoundButton>(R.id.logging_settings_enable).isChecked = true
        screen.findViewById<Button>(R.id.logging_settings_send).performClick()

        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // The device details go in EXTRA_TEXT, beginning with that heading.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Device & Build Info"))
        val files = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(logs.existingLogFiles().size, files.size)
        assertTrue(files.isNotEmpty())
        // Every URI must carry the app's file provider authority, so files are shared as content
        // URIs.
        assertTrue(files.all { it.authority == "net.zalmevex.android.logger.fileprovider" })
    }
}
