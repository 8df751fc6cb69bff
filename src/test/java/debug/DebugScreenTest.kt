package debug

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.support.CommonUtils
import featureflag.FeatureFlagsCache
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.R
import net.zalmevex.android.activities.DebugActivity
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.persistance.FamilonetPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.fakes.RoboMenuItem
import testing.BackendTest

/**
 * The debug screen: it shows the app's models, forces refreshes and new tokens against the
 * backend stand-in, shares the JWT, opens the app's details and the test screens of its menu.
 */
@RunWith(RobolectricTestRunner::class)
class DebugScreenTest : BackendTest() {

    private fun debugScreen(): DebugActivity {
        signUp("Ann")
        return Robolectric.buildActivity(DebugActivity::class.java).setup().get()
    }

    /** A tap; ButterKnife's debouncing takes taps again once the main looper has run. */
    private fun click(screen: DebugActivity, id: Int) {
        screen.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shownModel(): String {
        val dialog = await { ShadowDialog.getLatestDialog() as AlertDialog? }
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    private fun toast(text: String) = await { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith(text) } }

    @Test
    fun showsTheUserModel() {
        val screen = debugScreen()
        click(screen, R.id.activityDebugUserModel)
        assertTrue(shownModel().contains("Ann"))
    }

    @Test
    fun refreshesTheFeatureFlagsFromTheBackend() {
        val screen = debugScreen()
        val flags = backend.state.featureFlags
        backend.state.featureFlags = JsonObject(flags + ("flags" to JsonObject(mapOf("limit_alert" to JsonPrimitive(2)))))
        try {
            click(screen, R.id.activityDebugRefreshFeatureFlags)
            val store = CommonUtils.getFamilonetDependencies(app).featureFlagsStore() as FeatureFlagsCache
            await { store.getCachedFlags().flags.limitAlert.takeIf { it == 2 } }
        } finally {
            backend.state.featureFlags = flags
        }

        click(screen, R.id.activityDebugFeatureFlags)
        assertTrue(shownModel(), shownModel().contains("limitAlert=2"))
    }

    @Test
    fun refreshesTheAuthToken() {
        val screen = debugScreen()
        val before = FamilonetPreferences.getAuthToken(app)
        click(screen, R.id.activityDebugRefreshAuthToken)
        assertEquals("New JWT", toast("New JWT"))
        assertNotEquals(before, FamilonetPreferences.getAuthToken(app))
    }

    @Test
    fun uploadsTheSettings() {
        val screen = debugScreen()
        click(screen, R.id.activityDebugRefreshSettingsModel)
        assertEquals("Settings: done", toast("Settings"))
    }

    @Test
    fun sharesTheJwt() {
        val screen = debugScreen()
        click(screen, R.id.activityDebugShareJwt)
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(FamilonetPreferences.getAuthToken(app), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun opensTheAppDetailsAndTheTestScreens() {
        val screen = debugScreen()
        click(screen, R.id.activity_debug_android_app_details)
        val details = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:${app.packageName}", details.data.toString())

        screen.onOptionsItemSelected(RoboMenuItem(R.id.debug_launch_paywall_activity))
        assertEquals(PaywallNewActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
