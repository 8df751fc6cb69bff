/*
 * Drives the idle-mode screen under Robolectric. Creating the screen records in the preferences
 * that the battery optimisation prompt was shown. Its settings button starts the system battery
 * optimisation settings for a result, and a result coming back finishes the screen.
 */
package profile

import android.app.Activity
import android.provider.Settings
import android.view.View
import app.support.CommonUtils
import net.zalmevex.android.R
import net.zalmevex.android.feature.idlemode.IdleModeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The idle-mode screen sends the user to the battery optimisation settings and closes on return. */
@RunWith(RobolectricTestRunner::class)
class BatteryOptimizationTest {

    @Test
    fun theIdleModeScreenOpensTheBatterySettingsAndClosesOnReturn() {
        val activity = Robolectric.buildActivity(IdleModeActivity::class.java).setup().get()
        // Opening the screen counts as having shown it.
        assertTrue(CommonUtils.getPreferencesNew(activity).isBatteryOptimizationWasShown())

        activity.findViewById<View>(R.id.idle_mode_open_settings).performClick()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, settings.intent.action)

        // A cancelled result is already enough to finish the screen, so the test does not depend
        // on the user changing the setting.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
    }
}
