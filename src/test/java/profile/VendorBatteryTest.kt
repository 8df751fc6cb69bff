/*
 * Walks VendorBatteryOptimizationActivity through its two steps. The first button starts the
 * system's app details settings for a result. When that result returns, a confirmation dialog is
 * shown, and accepting it reveals the second button. Pressing that second button clears the vendor
 * battery flag in CommonUtils.getPreferencesNew and finishes the screen.
 */
package profile

import android.app.Activity
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.support.CommonUtils
import net.zalmevex.android.R
import net.zalmevex.android.feature.vendor.VendorBatteryOptimizationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.BackendTest

/** The vendor battery screen: the app's settings, a confirmation on return, then done stops the vendor alert. */
@RunWith(RobolectricTestRunner::class)
class VendorBatteryTest : BackendTest() {

    @Test
    fun theVendorSettingsVisitEndsTheVendorAlert() {
        // A signed-up user is set up before the screen is built.
        signUp("Kim")
        val activity = Robolectric.buildActivity(VendorBatteryOptimizationActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.battery_optimization_first_button).performClick()
        val settings = shadowOf(activity).nextStartedActivityForResult
        // The first button must open the app details settings screen, not some other settings
        // action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)

        // On return the user confirms the change; the done button appears.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets queued main-thread work run before the visibility of the done button is checked.
        awaitMainLooper { true }
        val done = activity.findViewById<View>(R.id.battery_optimization_second_button)
        assertEquals(View.VISIBLE, done.visibility)

        done.performClick()
        // After done, the preferences no longer ask for the vendor battery alert to be shown.
        assertFalse(CommonUtils.getPreferencesNew(activity).shouldShowVendorBatteryOptimization())
        assertTrue(activity.isFinishing)
    }
}
