/*
 * Sets the service-improvement switch on GdprSettingsActivity, presses the done button, and reads
 * the choice back through CommonUtils.getPreferencesNew. The test first stores true and expects
 * the screen to finish. It then checks that a freshly built screen opens with the switch on,
 * stores false, and expects the same preferences object to report the consent as withdrawn.
 */
package profile

import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import app.support.CommonUtils
import net.zalmevex.android.R
import net.zalmevex.android.activities.GdprSettingsActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The service-improvement consent: the screen's switch, saved by its done button. */
@RunWith(RobolectricTestRunner::class)
class ServiceImprovementConsentTest {

    /**
     * The switch is set directly rather than clicked. The activity is returned so callers can
     * check isFinishing and use it as a context.
     */
    private fun chooseConsent(accepted: Boolean): GdprSettingsActivity {
        val activity = Robolectric.buildActivity(GdprSettingsActivity::class.java).setup().get()
        activity.findViewById<SwitchCompat>(R.id.gdpr_service_improvement_switch).isChecked = accepted
        activity.findViewById<Button>(R.id.gdpr_done_button).performClick()
        return activity
    }

    @Test
    fun theConsentIsGivenAndWithdrawnThroughTheSwitch() {
        var activity = chooseConsent(true)
        val preferences = CommonUtils.getPreferencesNew(activity)
        assertTrue(preferences.isServiceImprovementAccepted())
        // Pressing done also closes the screen.
        assertTrue(activity.isFinishing)

        // The screen opens on the stored choice, and switching it off withdraws the consent.
        activity = Robolectric.buildActivity(GdprSettingsActivity::class.java).setup().get()
        assertTrue(activity.findViewById<SwitchCompat>(R.id.gdpr_service_improvement_switch).isChecked)
        // The activity returned here is not needed, because the check goes through preferences
        // obtained from the first activity.
        chooseConsent(false)
        assertFalse(preferences.isServiceImprovementAccepted())
    }
}
