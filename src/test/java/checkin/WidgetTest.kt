/*
 * Each test builds state through BackendTest's backend and app, then drives the widget entry
 * points directly: the configuration activity launched with a widget id extra, the check-in
 * provider's views obtained from the shadow AppWidgetManager, and the alert receiver called
 * through onReceive. Results are read from the shadows' started activities and result codes, from
 * the app's shared preferences and from the backend's stored events. The account has to be signed
 * in and synced before a widget entry point runs, because the widget code reads the local store
 * rather than the backend.
 */
package checkin

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core3.JsonSerializer
import app.support.CommonUtils
import featureflag.FeatureFlagsCache
import net.zalmevex.android.R
import net.zalmevex.android.activities.AlarmActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.labs.widget.alert.ZalmevexWidgetAlertBroadcastReceiver
import net.zalmevex.android.labs.widget.checkin.ZalmevexWidgetCheckInConfigurationActivity
import net.zalmevex.android.labs.widget.checkin.ZalmevexWidgetCheckInProvider
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.backend.featureflag.dto.FeatureFlags
import net.zalmevex.backend.featureflag.dto.Flags
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.double
import testing.BackendTest

/**
 * The home-screen widgets: setting up the check-in widget (no account: the intro; else the circle
 * list, whose row ties the widget to that circle), its button's check-in with the device's fix, and
 * the alert widget with the alert limit of AlertLauncher.startFromAlert.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetTest : BackendTest() {

    /**
     * Signs up Ann, creates a circle with Bob in it and syncs so the local store holds the circle
     * before any widget code looks for it. Returns the circle id that the tests compare stored and
     * sent values against.
     */
    private fun signedInWithCircle(): String {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        addMember(circleId, "Bob")
        syncAccount(userId)
        return circleId
    }

    /** The home screen places a check-in widget and opens its setup. */
    private fun setup(widgetId: Int = 7) = Robolectric.buildActivity(
        ZalmevexWidgetCheckInConfigurationActivity::class.java,
        Intent(app, ZalmevexWidgetCheckInConfigurationActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    ).setup().get()

    /**
     * No signUp runs here, so the setup starts with no account and uses the default widget id 7.
     * It must start the intro and leave RESULT_CANCELED as its result.
     */
    @Test
    fun withoutAnAccountTheSetupOpensTheIntro() {
        val activity = setup()
        assertEquals(IntroductionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun choosingACircleTiesTheWidgetToIt() {
        val circleId = signedInWithCircle()
        // The shadow manager registers a widget for the provider and its layout and returns the
        // new id. That id is passed to setup and also forms the preference key checked below.
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ZalmevexWidgetCheckInProvider::class.java, R.layout.zalmevex_appwidget_check_in_provider)
        val activity = setup(widgetId)
        val list = activity.findViewById<RecyclerView>(R.id.zalmevex_appwidget_circles)
        // A RecyclerView binds no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Row 0 is the header, row 1 the circle.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.checkin_circle_root)!!.performClick()

        // The key is the prefix followed by the widget id, so widget id 3 would be stored under
        // "zalmevex_widget_circle3". RESULT_OK and finishing complete the setup.
        assertEquals(circleId, FamilonetPreferences.getSharedPreferences(app).getString("zalmevex_widget_circle$widgetId", null))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theCheckInWidgetChecksInToItsCircleWithTheDevicesFix() {
        val circleId = signedInWithCircle()
        locate()
        val widgets = AppWidgetManager.getInstance(app)
        val widgetId = shadowOf(widgets).createWidget(ZalmevexWidgetCheckInProvider::class.java, R.layout.zalmevex_appwidget_check_in_provider)
        // Binds the widget's remote views to this circle; getViewFor then returns the applied
        // views, so the button click reaches the provider's pending intent.
        ZalmevexWidgetCheckInProvider.updateWidget(app, widgets, widgetId, circleId)
        shadowOf(widgets).getViewFor(widgetId).findViewById<View>(R.id.widget_check_in_button)!!.performClick()

        // The check-in asks the device for a fresh fix.
        giveFreshFix(48.13, 11.58)
        // Polls until the circle's feed holds an event whose t field is 8, taking the newest one
        // with lastOrNull, and reads its m object as the check-in model.
        val checkIn = await { backend.state.events[circleId]?.lastOrNull { it["t"].toString() == "8" } }["m"] as JsonObject
        // The sent latitude must be the fresh fix's 48.13, not an earlier position, compared with
        // a 1e-9 tolerance.
        assertEquals(48.13, checkIn.double("lat")!!, 1e-9)
    }

    @Test
    fun theAlertWidgetOpensTheAlarm() {
        signedInWithCircle()
        // The receiver is called with an empty Intent; under the account's default flags the alert
        // is within its limit, so the alarm screen starts from the application context.
        ZalmevexWidgetAlertBroadcastReceiver().onReceive(app, Intent())
        assertEquals(AlarmActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun pastTheAlertLimitTheAlertWidgetOpensThePaywall() {
        signedInWithCircle()
        // limitAlert = 0 allows no alerts, so the very first alert already exceeds the limit.
        val flags = FeatureFlags(flags = Flags(limitAlert = 0))
        (CommonUtils.getFamilonetDependencies(app).featureFlagsStore() as FeatureFlagsCache).settings
            .putString("pref-feature-flags", JsonSerializer.json.encodeToString(FeatureFlags.serializer(), flags))
        // The flags are written into the cache's preferences before the receiver runs, so its
        // limit check reads them and starts the paywall instead of the alarm.
        ZalmevexWidgetAlertBroadcastReceiver().onReceive(app, Intent())
        assertEquals(PaywallNewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
