/*
 * Each test builds a user with signUp, createCircle and syncAccount, calls a broadcast receiver's
 * onReceive directly and reads the next activity started on the application's shadow. For places,
 * userWithAPlace stores one zone in the active circle, so CreatePlaceBroadcastReceiver has to
 * choose between PaywallNewActivity for an unpaid user and CreatePlaceActivity for a paid one. The
 * alert test writes feature flags with limitAlert 0 and checks that a paid user still reaches
 * AlarmActivity.
 */
package billing

import android.content.Intent
import app.core3.JsonSerializer
import app.share.model.SharedZoneModel
import app.support.CommonUtils
import app.support.getDatabase
import app.support.getDataStore
import entry.EntryPoint
import featureflag.FeatureFlagsCache
import net.zalmevex.android.activities.AlarmActivity
import net.zalmevex.android.feature.places.CreatePlaceActivity
import net.zalmevex.android.labs.widget.alert.ZalmevexWidgetAlertBroadcastReceiver
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.tracking.campaigns.handler.CreatePlaceBroadcastReceiver
import net.zalmevex.backend.featureflag.dto.FeatureFlags
import net.zalmevex.backend.featureflag.dto.Flags
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * AlertLauncher's premium gate (feature flags: a free user may keep 1 place, a premium one 3; the
 * alert limit): an unpaid user meets the paywall for that feature, a paid one the screen.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumGatingTest : BillingTest() {

    /** A signed-up user whose active circle holds one place. */
    private fun userWithAPlace() {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        syncAccount(userId)
        // The circle is made active and the zone lists that same circle id, so the one stored
        // place counts toward the active circle.
        getDataStore(app).activeGroupId = circleId
        getDatabase(app).saveZone(SharedZoneModel("z1", "School", null, 52.5, 13.4, 150, listOf(), listOf(), "de", "Place", "#fe6436", listOf(circleId)))
    }

    /**
     * Reads the next activity queued on the application's shadow; it is null when nothing was
     * started, and the callers' !! then fails the test.
     */
    private fun nextScreen(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun anUnpaidUserAtThePlaceLimitMeetsThePaywall() {
        userWithAPlace()
        CreatePlaceBroadcastReceiver().onReceive(app, Intent())
        val screen = nextScreen()
        assertEquals(PaywallNewActivity::class.java.name, screen.component!!.className)
        // The paywall must be opened with LIMIT_PLACES in its "feature" extra, the entry point
        // that selects which paywall variant it shows.
        assertEquals(EntryPoint.LIMIT_PLACES, screen.getSerializableExtra("feature"))
    }

    @Test
    fun aPaidUserCreatesAnotherPlace() {
        userWithAPlace()
        pay()
        CreatePlaceBroadcastReceiver().onReceive(app, Intent())
        assertEquals(CreatePlaceActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun pastTheAlertLimitAPaidUserStillRaisesTheAlarm() {
        // also runs createCircle after signUp and passes signUp's user id on, so the circle exists
        // before the account is synced.
        syncAccount(signUp("Ann").also { createCircle("Family") })
        (CommonUtils.getFamilonetDependencies(app).featureFlagsStore() as FeatureFlagsCache).settings
            .putString("pref-feature-flags", JsonSerializer.json.encodeToString(FeatureFlags.serializer(), FeatureFlags(flags = Flags(limitAlert = 0))))
        // With limitAlert at 0 any alert is already past the limit; payment must still let the
        // widget's alert open AlarmActivity.
        pay()
        ZalmevexWidgetAlertBroadcastReceiver().onReceive(app, Intent())
        assertEquals(AlarmActivity::class.java.name, nextScreen().component!!.className)
    }
}
