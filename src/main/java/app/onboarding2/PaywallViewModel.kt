/*
 * Drives a paywall that first asks for a phone number and then shows plan groups read from remote
 * config and priced by the billing manager. UI events enter through onEvent, which either rewrites
 * the single PaywallState in stateFlow or sends one-shot effects through the action channel, and
 * reports analytics tagged with pw_type, ob_type, placement and push_id. Construction launches two
 * IO coroutines: one connects billing and may replace the initial country with the IP-detected
 * one, the other turns each completed purchase into a dashboard effect. Events that read
 * PaywallContent require that PhoneActionHandler has already replaced the phone-entry state.
 */
package app.onboarding2

import android.text.Spanned
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import analytics2.AnalyticsDispatcher
import analytics2.Event
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.IpLocationResolver
import events.PaywallEvents
import app.dispatch2.AppUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import location.LocationUtils
import markup.render
import markup.toAnnotatedString
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig
import onboarding.ScreenCounter
import pricing.FormattedPrice
import app.alerts.PricePerPeriod
import java.util.Locale
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.CoroutineScope
import net.zalmevex.android.onboarding.paywall.other.without_links.OtherPlansWithoutLinksPaywallViewModel

class PaywallViewModel(
    private val billingRepository: BillingManager,
    private val ipLocationRepository: IpLocationResolver,
    private val notificationFence: AppSession,
    private val analytic: AnalyticsDispatcher,
    private val preferences: PreferencesNew,
    private val remoteConfig: RemoteConfig
) : OtherPlansWithoutLinksPaywallViewModel(FamilonetApplication.getInstance()) {

    /**
     * Built on first access, which happens while stateFlow is initialized, so the list is loaded
     * during construction.
     */
    private val countries by lazy { getCountries(FamilonetApplication.getInstance()) }
    /**
     * Kept as a separate Lazy so the onboarding type is read from preferences only when an
     * analytics call first needs it.
     */
    private val obTypeLazy = lazy { getOnboardingType(preferences) }
    private val obType: String by obTypeLazy

    /**
     * The initial state is the phone step. The country matches the device locale's region and
     * falls back to the US entry; if the list has neither, the !! throws and construction fails.
     * The last known location is converted once here. canSkip and showAuthorizedText are false
     * when remote config has no section for this paywall.
     */
    private val stateFlow = MutableStateFlow(
        PaywallState(
            state = EnterPhoneState(
                status = 1,
                isCorrect = false,
                canSkip = remoteConfig.universalPaywall.otherPlansPaywallWithoutLinks?.canSkipPhone
                    ?: false
            ),
            phone = "",
            country = countries.find {
                it.isoCode.equals(
                    Locale.getDefault().country,
                    ignoreCase = true
                )
            }
                ?: countries.find {
                    it.isoCode.equals(
                        Locale.US.country,
                        ignoreCase = true
                    )
                }!!,
            location = LocationUtils.toLatLng(
                LocationUtils.getLastLocation(FamilonetApplication.getInstance())
            ),
            showAuthorizedText = remoteConfig.universalPaywall.otherPlansPaywallWithoutLinks?.showAuthorizedText
                ?: false
        )
    )

    /**
     * Read-only view for the UI; all writes go through stateFlow inside this class.
     */
    val readonlyState = stateFlow.asStateFlow()

    /**
     * Rendezvous channel: send in PlansObserver suspends until a collector takes the effect, while
     * trySend in onEvent never suspends and delivers only if a collector is waiting at that
     * moment. receiveAsFlow hands each effect to a single collector.
     */
    private val action = Channel<Action>()
    val event = action.receiveAsFlow()

    private val pwType = "otherplans_without_links"

    /**
     * Assigned once in init; may be null, in which case SkipClicked leaves push_id out and the
     * other events send it as null.
     */
    private val pushId: String?

    init {
        // the pending push id is taken once and cleared
        val placement = notificationFence.lastPlacement
        // Clearing the shared session value means a later reader sees null unless it is set again.
        notificationFence.lastPlacement = null
        pushId = placement

        // Both jobs run on IO in viewModelScope and end when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            PaywallLoader(this)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Does not finish on its own; it collects purchase completions until the scope is
            // cancelled.
            PlansObserver(this)
        }
    }

    /**
     * The event name embeds the shared ScreenCounter after a pre-increment: with count 3 the event
     * is onboarding_screen_4_clicked and the counter stays at 4.
     */
    fun trackScreenClicked(choose: String) {
        val map = mutableMapOf(
            "ob_type" to obType,
            "choose" to choose,
            "screenType" to "find"
        )
        analytic.trackEvent(
            Event(
                "onboarding_screen_${++ScreenCounter.count}_clicked",
                map
            )
        )
    }

    /**
     * Moves PhoneActionHandler and its billing lookups onto IO; a null number means none was
     * given.
     */
    private fun launchPhoneAction(phoneNumber: String?) = viewModelScope.launch(Dispatchers.IO) {
        PhoneActionHandler(this, phoneNumber)
    }

    fun onEvent(event: EnterPhoneAction) {
        when (event) {
            is SkipClicked -> {
                val map = mutableMapOf(
                    "placement" to (notificationFence.placement?.placement ?: ""),
                    "pw_type" to pwType,
                    "ob_type" to obType
                )
                if (pushId != null) {
                    map["push_id"] = pushId
                }
                val clicked = map.toMutableMap()
                clicked["chose"] = "skip"
                clicked["screen_type"] = "find_phone"
                // Skipping reports a skip click and opens the plans with a null number, so any
                // phone text already typed stays in state.
                trackScreenClicked("skip")
                launchPhoneAction(null)
            }
            is PhoneNumberChanged -> {
                // Validity is judged on the international form: phoneCode 44 and input 7700900123
                // become +447700900123. The raw input, not the joined number, is stored as phone.
                val phoneNumber = joinWithPlus(
                    stateFlow.value.country.phoneCode,
                    event.phone
                )

                // Any edit sets status 2 and turns canSkip off, whatever remote config allowed at
                // start.
                stateFlow.update {
                    it.copy(
                        state = EnterPhoneState(
                            status = 2,
                            isCorrect = isValidPhoneNumber(phoneNumber),
                            canSkip = false
                        ),
                        phone = event.phone
                    )
                }
            }
            is PhoneSubmitted -> {
                val phone = stateFlow.value.phone
                // The number is joined the same way as for validation and handed to
                // PhoneActionHandler, which stores it as phone.
                launchPhoneAction(
                    joinWithPlus(
                        stateFlow.value.country.phoneCode, phone
                    )
                )

                trackScreenClicked("find")
            }
            is ContactPickRequested -> action.trySend(AddFromContact.INSTANCE)
            is DismissClicked -> action.trySend(DismissPaywall)
            // Each privacy link reports which one was opened, then asks the UI to show it.
            PolicyClicked -> {
                trackPrivacyClicked("policy")
                action.trySend(PolicyScreen)
            }
            TermsClicked -> {
                trackPrivacyClicked("terms")
                action.trySend(TermsScreen)
            }
            // Skipping the paywall reports push_id even when null, then opens the dashboard with
            // whether billing already reports premium.
            CloseClicked -> {
                val map = mapOf(
                    "pw_type" to pwType,
                    "placement" to (notificationFence.placement?.placement ?: ""),
                    "ob_type" to getObType(),
                    "push_id" to pushId
                )
                analytic.trackEvent(
                    Event(
                        "paywall_screen_skipped",
                        map
                    )
                )
                if (billingRepository.hasPremium()) action.trySend(OpenDashboard(true))
                else action.trySend(OpenDashboard(false))
            }
            is CountrySelected -> {
                // The typed digits are kept and re-validated with the new code: input 2025550123
                // is checked as +12025550123 after picking a country whose phoneCode is 1.
                val updatedCountry = event.country
                val phone = stateFlow.value.phone
                val phoneNumber = joinWithPlus(
                    updatedCountry.phoneCode, phone
                )

                stateFlow.update {
                    it.copy(
                        state = EnterPhoneState(
                            status = 2,
                            isCorrect = isValidPhoneNumber(phoneNumber),
                            canSkip = false
                        ),
                        country = updatedCountry
                    )
                }
            }
            is ContactSelectedEvent -> {
                // A contact's number goes straight to the plans step and becomes the stored phone,
                // replacing the typed text.
                launchPhoneAction(event.phoneNumber)
            }
            is PlanSelected -> {
                // Requires the plans step; in the phone step this cast throws ClassCastException.
                // Only Basic selects in the basic group, so a null tier selects within the pro
                // group.
                val updatedState = stateFlow.value.state as PaywallContent
                val content = if (updatedState.tier == BillingProductTier.Basic)
                    updatedState.copy(
                        basicPlans = updatedState.basicPlans.select(event.productId)
                    )
                else
                    updatedState.copy(
                        proPlans = updatedState.proPlans.select(event.productId)
                    )

                stateFlow.update { it.copy(state = content) }
            }
            is ContinueClicked -> {
                // The product bought is the active group's preselected id, by the same rule as
                // PlanSelected: Basic uses basicPlans, Pro or null uses proPlans.
                val content = stateFlow.value.state as PaywallContent
                val productId = if (content.tier == BillingProductTier.Basic)
                    content.basicPlans.preselected
                else
                    content.proPlans.preselected

                action.trySend(LaunchBillingFlowEvent(productId = productId))

                // The click is labelled continue2 for Basic and continue otherwise, null tier
                // included.
                analytic.trackEvent(
                    PaywallEvents.paywallClicked(
                        notificationFence.placement?.placement ?: "",
                        pwType, getObType(),
                        if (content.tier == BillingProductTier.Basic) "continue2" else "continue",
                        pushId
                    )
                )
            }
            is TierSelected -> {
                // Tier and subtitle change together so the shown subtitle matches the new tier.
                val content = stateFlow.value.state as PaywallContent
                stateFlow.update {
                    it.copy(
                        state = content.copy(
                            tier = event.tier,
                            subtitle = buildSubtitle(event.tier)
                        )
                    )
                }
            }
            // Shows the pro subtitle while clearing the tier; later PlanSelected and
            // ContinueClicked then act on the pro group.
            ProSubtitleRequested -> {
                val content = stateFlow.value.state as PaywallContent
                stateFlow.update {
                    it.copy(
                        state = content.copy(
                            subtitle = buildSubtitle(BillingProductTier.Pro),
                            tier = null
                        )
                    )
                }
            }
            // Switches to Pro but leaves the subtitle as it was, unlike TierSelected.
            OtherPlansClicked -> {
                analytic.trackEvent(
                    PaywallEvents.paywallClicked(
                        notificationFence.placement?.placement ?: "",
                        pwType, getObType(), "otherplans", pushId
                    )
                )
                val content = stateFlow.value.state as PaywallContent
                stateFlow.update {
                    it.copy(state = content.copy(tier = BillingProductTier.Pro))
                }
            }
        }
    }

    /**
     * answer is policy or terms; push_id is sent even when null.
     */
    private fun trackPrivacyClicked(answer: String) {
        val obType = getObType()
        val placement = notificationFence.placement?.placement ?: ""
        analytic.trackEvent(
            Event(
                "paywall_privacy_clicked", mapOf(
                    "pw_type" to pwType,
                    "placement" to placement,
                    "ob_type" to obType,
                    "answer" to answer,
                    "push_id" to pushId
                )
            )
        )
    }

    /**
     * Returns the lazily read onboarding type; the first call reads preferences.
     */
    @JvmName("obTypeOrDefault")
    private fun getObType(): String = obType

    /**
     * Chooses by remote-config section and device language. Without the section every tier gets
     * the localized sessions text.
     */
    private fun buildSubtitle(tier: BillingProductTier): AnnotatedString {
        val otherPlans = remoteConfig.universalPaywall.otherPlansPaywallWithoutLinks
        val en = Locale.getDefault().language == "en"
        val context = getApplication<FamilonetApplication>()

        return if (tier == BillingProductTier.Basic &&
            otherPlans != null
        ) {
            // English devices show the configured basic subtitle verbatim.
            if (en) {
                AnnotatedString(otherPlans.base.subtitle)
            } else {
                // Non-English devices compare the configured pro subtitle with a fixed English
                // sentence: on a match the _en resource is used, otherwise the localized sessions
                // text.
                if (otherPlans.pro.subtitle == "Location history & smart alerts that keep you close.")
                    AnnotatedString(
                        context.getString(R.string.paywall_100_tracking_sessions_per_month_en)
                    )
                else
                    AnnotatedString(context.getString(R.string._100_tracking_sessions_per_month))
            }
        } else if (tier == BillingProductTier.Pro &&
            otherPlans != null
        ) {
            // On English devices the configured pro subtitle is passed to render with the
            // localized location-history string as its argument.
            val subtitle = otherPlans.pro.subtitle
            val other =
                context.getString(R.string.location_history_smart_alerts_that_keep_you_close)
            if (en) {
                subtitle.render(other)
            } else {

                // Non-English devices use the same sentence check; otherwise getText keeps the
                // resource's styling, and the Spanned cast requires that resource to carry markup.
                if (subtitle == "Location history & smart alerts that keep you close.")
                    AnnotatedString(
                        context.getString(R.string.paywall_100_tracking_sessions_per_month_en)
                    )
                else
                    (context.getText(R.string._100_tracking_controls_per_month_v2_en) as Spanned)
                        .toAnnotatedString(null)
            }
        } else {
            AnnotatedString(context.getString(R.string._100_tracking_sessions_per_month))
        }
    }


    /** The effects for the fragment, as its collector reads them. */
    val effectFlow
        get() = event

    /** Connects the billing client and puts the IP address's country in place of the locale's. */
    private suspend fun PaywallLoader(scope: CoroutineScope) {
        billingRepository.connectClient()
        // A null code or an unknown ISO code keeps the locale-based country
        val countryCode = ipLocationRepository.getCountryCode() ?: return
        val detected = countries.find { it.isoCode.equals(countryCode, ignoreCase = true) } ?: return
        // Only the country field is replaced; the phone text and the current step stay as they
        // are.
        stateFlow.update { it.copy(country = detected) }
    }

    /** After each finished purchase the fragment leaves the paywall, with the premium state then. */
    private suspend fun PlansObserver(scope: CoroutineScope) {
        billingRepository.purchaseCompleted.collect {
            // send suspends until a collector takes the effect; hasPremium is read when each
            // completion arrives.
            action.send(OpenDashboard(billingRepository.hasPremium()))
        }
    }

    /**
     * Leaves the phone step for the plans of the remote config, pro first; [phoneNumber] is null
     * when the user skipped.
     */
    private fun PhoneActionHandler(scope: CoroutineScope, phoneNumber: String?) {
        // Reported each time the phone step is left, whether by skip, submit or contact.
        analytic.trackEvent(
            Event(
                "paywall_screen_shown", mapOf(
                    "placement" to (notificationFence.placement?.placement ?: ""),
                    "pw_type" to pwType,
                    "push_id" to pushId
                )
            )
        )
        val otherPlans = remoteConfig.universalPaywall.otherPlansPaywallWithoutLinks
        // Starts with no tier and the pro subtitle, so plan picks and Continue use the pro group
        // until a tier is chosen. A missing config section yields empty groups.
        val content = PaywallContent(
            tier = null,
            basicPlans = buildPlan(this, otherPlans?.base),
            proPlans = buildPlan(this, otherPlans?.pro),
            subtitle = buildSubtitle(BillingProductTier.Pro)
        )
        // A null number keeps whatever phone text is already in state.
        stateFlow.update { it.copy(state = content, phone = phoneNumber ?: it.phone) }
    }

    /**
     * buildPlan reaches the private billingRepository of the view model passed to it.
     */
    companion object {
        @JvmStatic
        fun buildPlan(
            viewModel: PaywallViewModel,
            plan: UniversalPaywallConfig.OtherPlans.Plan?
        ): PlanGroup {
            // No plan config gives an empty group with an empty preselected id.
            if (plan == null) return PlanGroup(
                preselected = "",
                plans = emptyList()
            )
            // The highest monthly price in the group, used as the discount baseline; null only
            // when the product list is empty.
            val maxMonthlyPriceMicros =
                plan.products.fold(
                    null as Long?,
                    operation = { max, product ->
                        val v = viewModel.billingRepository.getMonthlyPriceMicros(product.productId)
                        if (max == null || v > max)
                            v
                        else max
                    }
                )

            // Each product becomes one PlanType; its label follows the config type, with none for
            // any unrecognized type.
            val plans = plan.products.map {
                val type = when (it.type) {
                    "most_popular" -> R.string.popular
                    "optimal" -> R.string.optimal
                    else -> R.string.none
                }

                val productId = it.productId
                val introductoryPrice = viewModel.billingRepository.getIntroductoryPrice(productId)
                val freeTrialPeriod = viewModel.billingRepository.getFreeTrialPeriod(productId)
                // A non-empty introductory price takes precedence over a free trial, which takes
                // precedence over plain regular pricing.
                val hasIntroductoryPrice = introductoryPrice.isNotEmpty()

                val app = FamilonetApplication.getInstance()

                val formattedPrice = viewModel.billingRepository.getFormattedPrice(productId)
                val isWeekly = viewModel.billingRepository.isWeeklyProduct(productId)
                val priceMicros = viewModel.billingRepository.getPriceMicros(productId)

                with(AppUtilities) {
                    // Per-month text built from the regular period and raw price micros inside the
                    // per_month resource; it appears on the selector in every pricing case.
                    val perMonth = app.getString(
                        R.string.per_month,
                        formatPricePerUnit(
                            formattedPrice,
                            viewModel.billingRepository.getRegularBillingPeriod(productId),
                            priceMicros
                        )
                    )
                    // The triple is the top line, the line under it and the selector text. With an
                    // introductory offer the top line joins the intro period's two label parts and
                    // carries the intro price.
                    val (priceA, priceB, typePerMonth) = if (hasIntroductoryPrice) {
                        val price = app.parsePeriodLabel(
                            viewModel.billingRepository.getIntroductoryPeriod(productId)
                        )
                        val regular = app.parsePeriodLabel(
                            viewModel.billingRepository.getRegularBillingPeriod(productId)
                        )
                        // Weekly products drop the line under the selector, since takeIf yields
                        // null, and show the per-month text after then on the selector instead.
                        Triple(
                            FormattedPrice(
                                R.string.trial_for,
                                "${price?.first} ${price?.second}",
                                viewModel.billingRepository.getIntroductoryPrice(productId)
                            ),
                            FormattedPrice(
                                R.string.then,
                                "$formattedPrice/${regular?.second}"
                            ).takeIf { !isWeekly },
                            if (isWeekly) FormattedPrice(R.string.then, perMonth)
                            else PricePerPeriod(perMonth)
                        )
                    } else
                        if (freeTrialPeriod.isNotEmpty()) {
                            // A free trial uses the same layout, with the trial length and no
                            // price on the top line.
                            val price = app.parsePeriodLabel(freeTrialPeriod)
                            val regular = app.parsePeriodLabel(
                                viewModel.billingRepository.getRegularBillingPeriod(productId)
                            )
                            Triple(
                                FormattedPrice(
                                    R.string.trial_duration_free,
                                    "${price?.first} ${price?.second}"
                                ),
                                FormattedPrice(
                                    R.string.then,
                                    "$formattedPrice/${regular?.second}"
                                ).takeIf { !isWeekly },
                                if (isWeekly) FormattedPrice(R.string.then, perMonth)
                                else PricePerPeriod(perMonth)
                            )
                        } else {
                            // Without any offer the top line is the regular period label, and the
                            // bare price sits under it unless the product is weekly.
                            val price = app.parsePeriodLabel(
                                viewModel.billingRepository.getRegularBillingPeriod(productId)
                            )
                            val product =
                                "${price?.first} ${price?.second}"

                            Triple(
                                PricePerPeriod(product),
                                PricePerPeriod(formattedPrice).takeIf { !isWeekly },
                                PricePerPeriod(perMonth)
                            )
                        }

                    val monthlyPriceMicros =
                        viewModel.billingRepository.getMonthlyPriceMicros(it.productId)

                    // discount is 100 minus this product's truncated percentage of the largest
                    // monthly price: with max 10,000,000 and this product at 7,500,000 micros, 75
                    // gives 25; the most expensive product gets 0.
                    PlanType(
                        productId = it.productId,
                        upTextUnderSelector = priceA,
                        underTextUnderSelector = priceB,
                        textOnSelector = typePerMonth,
                        type = FormattedPrice(type),
                        discount = (maxMonthlyPriceMicros?.let { max ->
                            100 - ((monthlyPriceMicros.toFloat() / max) * 100).toInt()
                        }),
                        isPopular = it.type == "most_popular"
                    )
                }
            }

            return PlanGroup(
                preselected = plan.preselected,
                plans = plans
            )
        }

        @JvmStatic
        fun isValidPhoneNumber(phoneNumber: String): Boolean {
            // parse with a null default region accepts only numbers beginning with +, which
            // joinWithPlus provides.
            val phoneUtil = PhoneNumberUtil.getInstance()
            return try {
                phoneUtil.isValidNumber(phoneUtil.parse(phoneNumber, null))
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Plain concatenation with no cleanup: code 49 and input 0151 give +490151, so leading
         * zeros or spaces stay as typed.
         */
        @JvmStatic
        fun joinWithPlus(first: String, second: String) =
            "+" + first + second
    }
}
