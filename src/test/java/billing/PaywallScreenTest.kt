/*
 * Each test signs up, stores a universal paywall JSON under RemoteConfig.UNIVERSAL_PAYWALL, opens
 * PaywallNewActivity with an EntryPoint in its "feature" extra and checks which fragment sits in
 * R.id.container. The JSON is assembled from colors, plan and the twoPlans or nonPayers templates,
 * and the variant shown depends on which variant key is enabled in it, combined with the entry
 * point, the premium state and the install age. The flow tests then drive the fragment's view
 * model with events and answer pickers through answer. They wait on store.flows or isFinishing,
 * and because the store's flow ends cancelled, billing.hasPremium stays false.
 */
package billing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import billing.SubscriptionPlan
import app.onboarding.OnboardingFragment
import app.onboarding2.ContactsPickerFragment
import app.paywall2.PhoneOnboardingFragment
import app.paywall3.CloseClicked
import app.paywall3.ContactPickerFragment
import app.paywall3.ContinueClicked
import app.paywall3.Paywall
import app.paywall3.ContactsClicked
import app.paywall3.ContactPicked
import app.paywall3.TwoPlansEnterPhoneState
import app.onboarding2.PaywallContent
import app.onboarding2.PhoneNumberChanged
import app.onboarding2.SkipClicked
import app.onboarding2.ContinueClicked as BuyClicked
import app.paywall2.ScreenEventA
import app.paywall2.ScreenEventC
import com.google.android.gms.maps.model.LatLng
import country.chooser.Country
import countrylist.CountryUtils
import net.zalmevex.android.feature.starttracking.choose_country.ChooseCountryActivity
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import net.zalmevex.android.onboarding.paywall.nonpayers.PaywallViewState
import net.zalmevex.android.onboarding.paywall.other.without_links.SelectCountry
import paywall.ChooseCountryClicked
import paywall.ContactsFragment
import paywall.EnterPhone
import paywall.EnterPhoneState
import paywall.PaywallSkipped
import paywall.PaywallState
import paywall.SubmitEvent
import paywall.ContinueClicked as BuyPlan
import standin.obj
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
 * pick; a phone step takes a number (typed for the country from the country picker, or from the
 * contacts picker) or is skipped; its plans come from Remote Config, its buy opens the store's
 * purchase flow (which ends cancelled here) and its close ends the screen. The map and the
 * country start where the backend places the IP address.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallScreenTest : BillingTest() {

    /** A plan the store lists (the app queries it at its start, before these Remote Config values). */
    private val year = SubscriptionPlan.YEARLY.productId

    /**
     * Builds the three closing-cross members as bare JSON members with no enclosing braces, joined
     * by commas, so they can be spliced into each config object right after testCohortName.
     */
    private val colors = listOf("closingCrossOnboarding", "closingCrossInApp", "closingCrossNonPayers")
        .joinToString(",") { "\"$it\": {\"color\": \"#000000\", \"opacity\": 100}" }

    /**
     * Builds one plan group. For example, plan("base.week", "base.week" to "most_popular") yields
     * {"subtitle": "Plan", "preselected": "base.week", "products": [{"sku": "base.week", "type":
     * "most_popular"}]}, and the products keep the order given.
     */
    private fun plan(preselected: String, vararg products: Pair<String, String>) =
        """{"subtitle": "Plan", "preselected": "$preselected", "products": [${products.joinToString(",") { (sku, type) -> "{\"sku\": \"$sku\", \"type\": \"$type\"}" }}]}"""

    /**
     * Enables the two-plans variant with pro, base and welcome groups; welcome preselects year,
     * which the first test expects as its selected subscription.
     */
    private val twoPlans = """{"testCohortName": "cohort_t", $colors, "twoPlansWithIntroAndOtherPlans": {"enabled": true,
        "inapp": true, "frequency": 3, "showAuthorizedText": true, "btnText": "Continue", "title": "Plans for the family",
        "pro": ${plan("pro.week", "pro.month" to "optimal", "pro.week" to "most_popular")},
        "base": ${plan("base.week", "base.week" to "most_popular")},
        "welcome": ${plan(year, "pro.week" to "most_popular", year to "best_value")}}}"""

    /**
     * setup() takes the activity through create, start and resume, so the returned screen has
     * already placed its fragment in the container that shown reads.
     */
    private fun open(feature: EntryPoint): PaywallNewActivity = Robolectric.buildActivity(
        PaywallNewActivity::class.java,
        Intent(app, PaywallNewActivity::class.java).putExtra("feature", feature)
    ).setup().get()

    /**
     * Returns the fragment currently in R.id.container, or null if there is none.
     */
    private val PaywallNewActivity.shown: Fragment? get() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Picks Germany by ISO code, ignoring case, from the list prepareCountries builds; first
     * throws if that list has no DE entry.
     */
    private val germany: Country get() = CountryUtils.prepareCountries(app, true).first { it.isoCode.equals("DE", true) }

    /** The picker this screen opened last is [picker]; it answers with [data]. */
    private fun PaywallNewActivity.answer(picker: Class<*>, data: Intent) {
        // Takes the next pending start-for-result from the shadow and fails unless it targets the
        // expected picker class.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(picker.name, started.intent.component?.className)
        // Delivers data back with RESULT_OK through the shadow, the same path a real picker's
        // choice would take into the screen's result handling.
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, data)
    }

    @Test
    fun theInAppPaywallShowsTheRemotePlansAndItsBuyLeavesTheUserUnpaid() {
        signUp("Ann")
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to twoPlans)
        val screen = open(EntryPoint.LIMIT_PLACES)
        val paywall = screen.shown as ContactPickerFragment
        // The safe cast gives null while the state is still loading, so await keeps polling until
        // the plans are there.
        val plans = await { paywall.viewModel.state.value.state as? Paywall }
        // Subscriptions follow the products' order in the config: welcome gives pro.week then
        // year, and pro gives pro.month then pro.week.
        assertEquals(listOf("pro.week", year), plans.welcome.subscriptions.map { it.productId })
        assertEquals(year, plans.welcome.selectedSubscription)
        assertEquals(listOf("pro.month", "pro.week"), plans.pro.subscriptions.map { it.productId })

        paywall.viewModel.onEvent(ContinueClicked)
        // ContinueClicked starts the store's purchase flow for welcome's preselected plan, year;
        // store.flows lists the product ids whose flows were launched.
        awaitMainLooper { store.flows == listOf(year) }
        settle()
        // A cancelled flow must leave the user unpaid and the screen open; only the close below
        // ends the screen.
        assertFalse(billing.hasPremium())
        assertFalse(screen.isFinishing)

        paywall.viewModel.onEvent(CloseClicked)
        awaitMainLooper { screen.isFinishing }
        assertFalse(billing.hasPremium())
    }

    @Test
    fun theOnboardingAndDailyPaywallsFollowRemoteConfig() {
        signUp("Ann")
        // Only otherPlansPaywallWithoutLinks is enabled here, yet the two entry points get
        // different fragments: ContactsPickerFragment for NOTIFICATION_FENCE and
        // PhoneOnboardingFragment for DAILY_PAYWALL.
        val withoutLinks = """{"testCohortName": "cohort_t", $colors, "otherPlansPaywallWithoutLinks": {"enabled": true,
            "canSkipPhone": true, "showAuthorizedText": true, "showSocialProof": false, "title": "Plans",
            "pro": ${plan("pro.week", "pro.week" to "most_popular")}, "base": ${plan("base.week", "base.week" to "most_popular")}}}"""
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to withoutLinks)
        assertTrue(open(EntryPoint.NOTIFICATION_FENCE).shown is ContactsPickerFragment)
        assertTrue(open(EntryPoint.DAILY_PAYWALL).shown is PhoneOnboardingFragment)
    }

    /** Restored from its saved state (a turned screen, a restored process), the paywall shows one paywall, not a new one over the restored one. */
    @Test
    fun aRecreatedPaywallShowsOnePaywall() {
        signUp("Ann")
        val intent = Intent(app, PaywallNewActivity::class.java).putExtra("feature", EntryPoint.DAILY_PAYWALL)
        val state = Bundle()
        // The first activity saves its state into the bundle and is then taken all the way to
        // destroy, so only the bundle carries anything over.
        Robolectric.buildActivity(PaywallNewActivity::class.java, intent).setup().saveInstanceState(state).pause().stop().destroy()
        // setup(state) recreates the activity from that bundle, and the restored fragments come
        // back together with whatever the new activity adds itself.
        val screen = Robolectric.buildActivity(PaywallNewActivity::class.java, intent).setup(state).get()
        // Counting fragments with the container's id catches a second paywall added over the
        // restored one; there must be exactly 1.
        assertEquals(1, screen.supportFragmentManager.fragments.count { it.id == R.id.container })
    }

    /**
     * Enables only the non-payers variant, whose pro group offers and preselects year alone.
     */
    private val nonPayers = """{"testCohortName": "cohort_t", $colors, "nonPayersOtherPlansPaywall": {"enabled": true,
        "inapp": true, "frequency": 1, "showAuthorizedText": true, "btnText": "Continue", "title": "Plans",
        "pro": ${plan(year, year to "most_popular")}, "base": ${plan("base.week", "base.week" to "most_popular")}}}"""

    /**
     * Rewrites firstInstallTime in Robolectric's package info for this app, so the install appears
     * to be the given number of days before now.
     */
    private fun installedDaysAgo(days: Long) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)
    }

    @Test
    fun theNonPayersPaywallWaitsFourteenDaysAfterTheInstall() {
        signUp("Ann")
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to nonPayers)
        // At 13 days, LIMIT_PLACES still shows ContactPickerFragment; at 15 days, past fourteen,
        // the non-payers PhoneOnboardingFragment takes over. Exactly 14 days is not exercised.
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
        // The check scans every fragment and not just the container, so the non-payers paywall
        // must appear nowhere for a paid user, even 15 days after the install.
        assertFalse(open(EntryPoint.LIMIT_PLACES).supportFragmentManager.fragments.any { it is PhoneOnboardingFragment })
    }

    @Test
    fun aPaidUsersPaywallTurnsToTheCongratulations() {
        signUp("Ann")
        pay()
        val screen = open(EntryPoint.LIMIT_PLACES)
        // No paywall config is set here; for a paid user the LIMIT_PLACES screen must come to hold
        // an OnboardingFragment tagged "congrats", and awaitFrames keeps advancing frames until it
        // does.
        awaitFrames { screen.supportFragmentManager.findFragmentByTag("congrats") is OnboardingFragment }
    }

    @Test
    fun theDefaultOnboardingPaywallTakesANumberOfTheChosenCountryThenSellsAPlanOrCloses() {
        signUp("Ann")
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to """{"testCohortName": "cohort_t", $colors, "otherPlansPaywall": {"enabled": true,
            "canSkipPhone": true, "showAuthorizedText": true, "showSocialProof": false, "title": "Plans",
            "pro": ${plan(year, year to "most_popular")}, "base": ${plan("base.week", "base.week" to "most_popular")}}}""")
        val screen = open(EntryPoint.NOTIFICATION_FENCE)
        val model = (screen.shown as ContactsFragment).viewModel
        // Eight digits with no country chosen yet cannot go next; once Germany is picked, the same
        // digits are accepted and the phone number becomes "+49" followed by them, "+4930123456".
        model.onEvent(EnterPhone("30123456"))
        assertFalse((model.uiStateFlow.value.state as EnterPhoneState).canGoNext)
        model.onEvent(ChooseCountryClicked)
        // Lets the main looper process the click, so the picker's start is queued before answer
        // looks for it.
        awaitMainLooper { true }
        screen.answer(ChooseCountryActivity::class.java, Intent().putExtra("country", germany))
        assertTrue((model.uiStateFlow.value.state as EnterPhoneState).canGoNext)

        model.onEvent(SubmitEvent)
        // SubmitEvent moves the state from the phone step to the plans, whose pro group holds only
        // year.
        val plans = await { model.uiStateFlow.value.state as? PaywallState }
        assertEquals(listOf(year), plans.pro.subscriptions.map { it.productId })
        assertEquals("+4930123456", model.uiStateFlow.value.phoneNumber)
        // BuyPlan is paywall.ContinueClicked renamed on import; it must launch the year flow, and
        // PaywallSkipped after that must close the screen without premium.
        model.onEvent(BuyPlan)
        awaitMainLooper { store.flows == listOf(year) }
        model.onEvent(PaywallSkipped)
        awaitMainLooper { screen.isFinishing }
        assertFalse(billing.hasPremium())
    }

    @Test
    fun theTwoPlansOnboardingPaywallTakesAContactsNumberAndItsCloseEndsTheOnboarding() {
        signUp("Ann")
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to twoPlans)
        // READ_CONTACTS is granted before the screen opens; the test then expects ContactsClicked
        // to start PhoneContactsPickerActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val screen = open(EntryPoint.NOTIFICATION_FENCE)
        val model = (screen.shown as ContactPickerFragment).viewModel
        assertTrue(model.state.value.state is TwoPlansEnterPhoneState)
        model.onEvent(ContactsClicked)
        awaitMainLooper { true }
        // The picker answers with an international number in "contact_phone", which must come
        // through unchanged as the state's phone number once the plans show.
        screen.answer(PhoneContactsPickerActivity::class.java, Intent().putExtra("contact_phone", "+4915123456789"))
        await { model.state.value.state as? Paywall }
        assertEquals("+4915123456789", model.state.value.phoneNumber)

        model.onEvent(CloseClicked)
        awaitMainLooper { screen.isFinishing }
        // Closing this paywall must leave the onboarding marked completed in the preferences.
        assertTrue(app.appComponent.preferencesNewProvider.get().isOnboardingCompleted())
    }

    @Test
    fun thePaywallWithoutLinksSkipsThePhoneStepAndSellsItsPlan() {
        signUp("Ann")
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to """{"testCohortName": "cohort_t", $colors, "otherPlansPaywallWithoutLinks": {"enabled": true,
            "canSkipPhone": true, "showAuthorizedText": true, "showSocialProof": false, "title": "Plans",
            "pro": ${plan(year, year to "most_popular")}, "base": ${plan("base.week", "base.week" to "most_popular")}}}""")
        val screen = open(EntryPoint.NOTIFICATION_FENCE)
        // This is the app.onboarding2 fragment, so its model takes onboarding2's events and
        // states; BuyClicked is onboarding2.ContinueClicked renamed on import.
        val paywall = screen.shown as app.onboarding2.ContactsPickerFragment
        val model = paywall.viewModel
        model.onEvent(PhoneNumberChanged("30123456"))
        // The SelectCountry effect is handed straight to the fragment, which must then have
        // started ChooseCountryActivity for answer to find.
        paywall.onEffect(SelectCountry)
        screen.answer(ChooseCountryActivity::class.java, Intent().putExtra("country", germany))
        assertEquals(germany, model.readonlyState.value.country)
        assertTrue((model.readonlyState.value.state as app.onboarding2.EnterPhoneState).isCorrect)

        // SkipClicked passes over the phone step to PaywallContent, whose pro plans preselect year
        // as the config sets.
        model.onEvent(SkipClicked)
        val plans = await { model.readonlyState.value.state as? PaywallContent }
        assertEquals(year, plans.proPlans.preselected)
        model.onEvent(BuyClicked)
        awaitMainLooper { store.flows == listOf(year) }
        assertFalse(billing.hasPremium())
    }

    @Test
    fun theDailyPaywallShowsItsPlansAtOnceSellsOneAndCloses() {
        signUp("Ann")
        remoteConfig(RemoteConfig.UNIVERSAL_PAYWALL to nonPayers)
        val screen = open(EntryPoint.DAILY_PAYWALL)
        val model = (screen.shown as PhoneOnboardingFragment).viewModel
        // The state counts as ready only once plan3State lists subscription options, not as soon
        // as it is a PaywallViewState.
        val plans = await { (model.uiState.value.screenState as? PaywallViewState)?.takeIf { it.plan3State.subscriptionOptions.isNotEmpty() } }
        assertEquals(year, plans.plan3State.preselectedProductId)
        // The screen listens once the plans' start has passed it; a click before that is lost
        awaitFrames { if (store.flows.isEmpty()) model.handle(ScreenEventA); store.flows.isNotEmpty() }
        awaitMainLooper { store.flows == listOf(year) }
        // ScreenEventC must then close the screen, and the cancelled flow leaves the user unpaid.
        model.handle(ScreenEventC)
        awaitFrames { screen.isFinishing }
        assertFalse(billing.hasPremium())
    }

    @Test
    fun theDefaultPaywallsMapAndCountryStartWhereTheIpAddressIs() {
        signUp("Ann")
        // The backend's IP lookup places the device in Paris at 48.85, 2.35 with country code FR;
        // the default paywall's model must start from that country and that map position.
        backend.state.ipPlace = obj("ip" to "127.0.0.1", "latitude" to 48.85, "longitude" to 2.35, "country_code" to "FR", "city_name" to "Paris")
        // The finally block clears ipPlace whether or not the checks pass, so the place set here
        // does not stay in the backend state.
        try {
            val model = (open(EntryPoint.NOTIFICATION_FENCE).shown as ContactsFragment).viewModel
            // The await holds until both the location and the FR country are set, not merely the
            // first field that gets filled.
            val state = await { model.uiStateFlow.value.takeIf { it.location != null && it.country.isoCode.equals("FR", true) } }
            assertEquals(LatLng(48.85, 2.35), state.location)
        } finally {
            backend.state.ipPlace = null
        }
    }
}
