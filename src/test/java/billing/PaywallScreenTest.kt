package billing

import android.content.Intent
import androidx.fragment.app.Fragment
import billing.SubscriptionPlan
import app.onboarding.OnboardingFragment
import app.onboarding2.ContactsPickerFragment
import app.paywall2.PhoneOnboardingFragment
import app.paywall3.CloseClicked
import app.paywall3.ContactPickerFragment
import app.paywall3.ContinueClicked
import app.paywall3.Paywall
import entry.EntryPoint
import net.zalmevex.android.R
import net.zalmevex.android.paywall.PaywallNewActivity
import net.zalmevex.android.persistance.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The paywall (PaywallNewActivity) shows the variant that Remote Config and the premium state
 * pick; its plans come from Remote Config, its buy opens the store's purchase flow (which ends
 * cancelled here)
 * and its close ends the screen.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallScreenTest : BillingTest() {

    /** A plan the store lists (the app queries it at its start, before these Remote Config values). */
    private val year = SubscriptionPlan.YEARLY.productId

    private val colors = listOf("closingCrossOnboarding", "closingCrossInApp", "closingCrossNonPayers")
        .joinToString(",") { "\"$it\": {\"color\": \"#000000\", \"opacity\": 100}" }

    private fun plan(preselected: String, vararg products: Pair<String, String>) =
        """{"subtitle": "Plan", "preselected": "$preselected", "products": [${products.joinToString(",") { (sku, type) -> "{\"sku\": \"$sku\", \"type\": \"$type\"}" }}]}"""

    private val twoPlans = """{"testCohortName": "cohort_t", $colors, "twoPlansWithIntroAndOtherPlans": {"enabled": true,
        "inapp": true, "frequency": 3, "showAuthorizedText": true, "btnText": "Continue", "title": "Plans for the family",
        "pro": ${plan("pro.week", "pro.month" to "optimal", "pro.week" to "most_popular")},
        "base": ${plan("base.week", "base.week" to "most_popular")},
        "welcome": ${plan(year, "pro.week" to "most_popular", year to "best_value")}}}"""

    private fun open(feature: EntryPoint): PaywallNewActivity = Robolectric.buildActivity(
        PaywallNewActivity::class.java,
        Intent(app, PaywallNewActivity::class.java).putExtra("feature", feature)
    ).setup().get()

    private val PaywallNewActivity.shown: Fragment? get() = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun theInAppPaywallShowsTheRemotePlansAndItsBuyLeavesTheUserUnpaid() {
        signUp("Ann")
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to twoPlans)
        val screen = open(EntryPoint.LIMIT_PLACES)
        val paywall = screen.shown as ContactPickerFragment
        val plans = await { paywall.viewModel.state.value.state as? Paywall }
        assertEquals(listOf("pro.week", year), plans.welcome.subscriptions.map { it.productId })
        assertEquals(year, plans.welcome.selectedSubscription)
        assertEquals(listOf("pro.month", "pro.week"), plans.pro.subscriptions.map { it.productId })

        paywall.viewModel.onEvent(ContinueClicked)
        awaitMainLooper { store.flows == listOf(year) }
        settle()
        assertFalse(billing.hasPremium())
        assertFalse(screen.isFinishing)

        paywall.viewModel.onEvent(CloseClicked)
        awaitMainLooper { screen.isFinishing }
        assertFalse(billing.hasPremium())
    }

    @Test
    fun theOnboardingAndDailyPaywallsFollowRemoteConfig() {
        signUp("Ann")
        val withoutLinks = """{"testCohortName": "cohort_t", $colors, "otherPlansPaywallWithoutLinks": {"enabled": true,
            "canSkipPhone": true, "showAuthorizedText": true, "showSocialProof": false, "title": "Plans",
            "pro": ${plan("pro.week", "pro.week" to "most_popular")}, "base": ${plan("base.week", "base.week" to "most_popular")}}}"""
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to withoutLinks)
        assertTrue(open(EntryPoint.NOTIFICATION_FENCE).shown is ContactsPickerFragment)
        assertTrue(open(EntryPoint.DAILY_PAYWALL).shown is PhoneOnboardingFragment)
    }

    private val nonPayers = """{"testCohortName": "cohort_t", $colors, "nonPayersOtherPlansPaywall": {"enabled": true,
        "inapp": true, "frequency": 1, "showAuthorizedText": true, "btnText": "Continue", "title": "Plans",
        "pro": ${plan("pro.week", "pro.week" to "most_popular")}, "base": ${plan("base.week", "base.week" to "most_popular")}}}"""

    private fun installedDaysAgo(days: Long) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)
    }

    @Test
    fun theNonPayersPaywallWaitsFourteenDaysAfterTheInstall() {
        signUp("Ann")
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to nonPayers)
        installedDaysAgo(13)
        assertTrue(open(EntryPoint.LIMIT_PLACES).shown is ContactPickerFragment)
        installedDaysAgo(15)
        assertTrue(open(EntryPoint.LIMIT_PLACES).shown is PhoneOnboardingFragment)
    }

    @Test
    fun aPaidUserNeverMeetsTheNonPayersPaywall() {
        signUp("Ann")
        pay()
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to nonPayers)
        installedDaysAgo(15)
        assertFalse(open(EntryPoint.LIMIT_PLACES).supportFragmentManager.fragments.any { it is PhoneOnboardingFragment })
    }

    @Test
    fun aPaidUsersPaywallTurnsToTheCongratulations() {
        signUp("Ann")
        pay()
        val screen = open(EntryPoint.LIMIT_PLACES)
        awaitFrames { screen.supportFragmentManager.findFragmentByTag("congrats") is OnboardingFragment }
    }
}
