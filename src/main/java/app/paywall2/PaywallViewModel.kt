/*
 * Drives a paywall screen where the user enters or picks a phone number and chooses among three
 * plans built from the remote config's non-payers other-plans paywall. Screen input arrives as
 * PaywallEvent values through handleEvent, which rewrites the single state flow (read-only as
 * uiState) and pushes one-off navigation outputs into a channel exposed as eventFlow. On creation
 * two IO coroutines fill screenState, and toPlanState turns each configured product into a
 * SubscriptionOption priced from BillingManager. Analytics events share placement, obType, pwType
 * and pushId, so events tracked before SetObType or SetNonPayers carry the earlier values.
 */
package app.paywall2

import analytics2.AnalyticsDispatcher
import analytics2.Event
import android.content.Context
import android.text.Spanned
import android.text.format.DateUtils
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.alerts.FormattedText
import app.alerts.Price
import app.alerts.PriceText
import app.analytics.PaywallEvents
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.IpLocationResolver
import app.location.LocationUtils
import app.logging.Logger2
import app.onboarding.OnboardingScreenCounter
import app.dispatch2.AppUtilities
import app.util3.TextFormatting
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import country.chooser.Country
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig
import countrylist.CountryUtils
import paywall.PlanType
import net.zalmevex.android.onboarding.paywall.nonpayers.ApiCall
import net.zalmevex.android.onboarding.paywall.nonpayers.InviteViewModel
import net.zalmevex.android.onboarding.paywall.nonpayers.ChooseCountry
import net.zalmevex.android.onboarding.paywall.nonpayers.NonPayersTwoOtherPlansPaywallViewModel
import net.zalmevex.android.onboarding.paywall.nonpayers.OpenDashboard
import net.zalmevex.android.onboarding.paywall.nonpayers.OpenFindNeedle
import net.zalmevex.android.onboarding.paywall.nonpayers.PaywallEventOutPut
import net.zalmevex.android.onboarding.paywall.nonpayers.PaywallState
import net.zalmevex.android.onboarding.paywall.nonpayers.PaywallViewState
import net.zalmevex.android.onboarding.paywall.nonpayers.PlanState
import net.zalmevex.android.onboarding.paywall.nonpayers.SubscriptionOption

class PaywallViewModel(
    private val billingRepository: BillingManager,
    private val ipLocationRepository: IpLocationResolver,
    private val notificationFence: AppSession,
    private val analytic: AnalyticsDispatcher,
    val preferences: PreferencesNew,
    private val remoteConfig: RemoteConfig
) : NonPayersTwoOtherPlansPaywallViewModel(FamilonetApplication.getInstance()) {

    /**
     * Set only by SetNonPayers; when true, ScreenEventC may record the closed timestamp.
     */
    var isNonPayers = false
    /**
     * Starts as the session placement's name, or an empty string when the session has none;
     * SetNonPayers later overrides it with "inapp" or re-reads the session.
     */
    private var placement: String = notificationFence.placement?.name ?: ""

    /**
     * Lazy, but first read while the state flow below is built, so the country list is prepared
     * during construction.
     */
    private val countryOptions: ArrayList<Country> by lazy { CountryUtils.prepareCountries(FamilonetApplication.instance, true) }

    /**
     * Empty until a SetObType event arrives; every analytics event from this class sends the
     * current value as "ob_type".
     */
    private var obType = ""

    // Private state
    private val state = MutableStateFlow(
        PaywallState(
            screenState = ApiCall(),
            enteredPhoneNumber = "",
            selectedCountryState = countryOptions.firstOrNull {
                // Preselects the country whose ISO code matches the device locale, ignoring case.
                // For a German locale, "DE" matches "de". With no match it takes the US entry, so
                // the prepared list must contain one.
                it.isoCode.equals(Locale.getDefault().country, ignoreCase = true)
            } ?: countryOptions.firstOrNull { it.isoCode.equals(Locale.US.country, ignoreCase = true) }!!,
            initialLocation = LocationUtils.resolveLatLngFromIso(
                LocationUtils.getCountryIso(FamilonetApplication.getInstance())
            ),
            showAuthorizedText = getOtherPlansPaywall()?.showAuthorizedText ?: false
        )
    )
    /**
     * Read-only view of the state; the UI observes it while only handleEvent and the init
     * coroutines write it.
     */
    val uiState = state.asStateFlow()

    // Event flow
    private val events     = Channel<PaywallEventOutPut>()
    /**
     * receiveAsFlow hands each output to exactly one collector. Channel() uses the default
     * rendezvous capacity, so trySend below succeeds only if a collector is waiting at that
     * moment, while send in requestPlan suspends until one takes the value.
     */
    val eventFlow          = events.receiveAsFlow()

    /**
     * Fixed value sent as "pw_type" in the skip and click analytics events.
     */
    val pwType = "non_payers"

    // The push id is consumed once, so it is cleared on the session right away
    val pushId: String? = notificationFence.pushId.also { notificationFence.pushId = null }
    /**
     * Re-reads remote config on every call, so buildTitle, the initial state and both init
     * coroutines each see the config as it is at that moment.
     */
    private fun getOtherPlansPaywall() = (remoteConfig.universalPaywall.nonPayersOtherPlansPaywall)

    init {
        // Both launches run on the IO dispatcher, and each replaces screenState through
        // state.update, which retries its lambda if the value changed concurrently.
        viewModelScope.launch(Dispatchers.IO) { initializeState() }
        viewModelScope.launch(Dispatchers.IO) { initializePlans() }
    }

    /**
     * Builds the dialog title for a plan type. In English the configured subtitle is shown as is.
     * In other languages, a subtitle equal to the built-in English default is swapped for a
     * localized string, and any other subtitle for a fallback string. A null config, or a type not
     * handled below, goes straight to the last return.
     */
    fun buildTitle(type: PlanType): AnnotatedString {

        val config = getOtherPlansPaywall()
        // Compares only the language code, so "en" in any region, such as en-GB, counts as
        // English.
        val isEn = Locale.getDefault().language == "en"
        val context: Context = getApplication<FamilonetApplication>()

        if (type == PlanType.Welcome && config != null) {
            if (isEn) {
                return AnnotatedString(config.welcome?.subtitle ?: "Choose the plan that works for your family")
            }
            val subtitle = config.welcome?.subtitle ?: "Choose the plan that works for your family"
            // Comparing against the English default text means only unchanged config copy gets a
            // translation. Custom remote text, which has no translation, falls back to the generic
            // string.
            if (subtitle == "Choose the plan that works for your family") {
                return AnnotatedString(context.getString(2131886254))
            }
            return AnnotatedString(context.getString(2131886969))
        }
        if (type == PlanType.Basic && config != null) {
            if (isEn) {
                // Unlike Welcome, a missing Basic subtitle yields an empty title in English, not a
                // default text.
                return AnnotatedString(config.base.subtitle ?: "")
            }
            if (config.base.subtitle == "See real-time locations, receive instant safety alerts, and nurture peace of mind.") {
                return AnnotatedString(context.getString(2131887116))
            }
            return AnnotatedString(context.getString(2131886969))
        }
        if (type == PlanType.Pro && config != null) {
            val subtitle = config.pro.subtitle ?: ""
            val planWith = context.getString(R.string.the_plan_with)
            if (isEn) {
                // The localized "the_plan_with" string is passed along with the subtitle so
                // TextFormatting can build a styled title.
                return TextFormatting.highlightedTitle(subtitle, planWith)
            }
            if (subtitle == "See real-time locations, receive instant safety alerts, and nurture peace of mind.") {
                return AnnotatedString(context.getString(2131887116))
            }
            // getText keeps the resource's styling spans, which fromSpanned carries into the
            // AnnotatedString.
            return TextFormatting.fromSpanned(context.getText(2131886970) as Spanned, null)
        }
        return AnnotatedString(context.getString(2131886969))
    }

    private fun trackChooseClick(choose: String){
        // The prefix ++ bumps the shared counter before it is read. If the counter was 2, the
        // event is named "onboarding_screen_3_clicked".
        analytic.track(Event("onboarding_screen_${++OnboardingScreenCounter.counter}_clicked", mapOf("ob_type" to obType, "choose" to choose, "screenType" to "find")))
    }

    /**
     * Stores the start time before sending, so the preference is written even if the navigation
     * output waits for a collector. send suspends this IO coroutine until the output is received.
     */
    fun requestPlan(phone: String?): Job = viewModelScope.launch(Dispatchers.IO) {
        preferences.saveLastNonPayersPaywallStartedEvent(System.currentTimeMillis())
        events.send(OpenFindNeedle(phoneNumber = phone))
    }

    /**
     * Single entry point for screen input; each branch either updates state, emits one navigation
     * output, tracks analytics, or combines these.
     */
    fun handleEvent(event: PaywallEvent) {
        when (event) {
            is TrackingFragment -> {
                trackChooseClick("skip")
                requestPlan(phone = null)
            }
            is EnterPhone -> {
                val phone = event.phoneNumber
                // Validates the full international number on every keystroke by prefixing the
                // selected country's calling code. The state keeps only the raw typed part.
                val combinedPhone = combinePhoneNumber(
                    phone = state.value.selectedCountryState.phoneCode,
                    secondPart = phone
                )
                state.update {
                    it.copy(
                        screenState = ApiCall(isValidPhoneNumber(combinedPhone)),
                        enteredPhoneNumber = phone
                    )
                }
            }
            is ContinueClicked -> {
                // Uses the number stored by EnterPhone, not a fresh value from the event, so the
                // text field must have sent its last change first.
                val prev = state.value
                val phone = prev.enteredPhoneNumber
                val phoneToUse = combinePhoneNumber(
                    phone = prev.selectedCountryState.phoneCode,
                    secondPart = phone
                )
                requestPlan(phoneToUse)
                trackChooseClick("find")
            }
            is SessionManager -> {
                events.trySend(InviteViewModel)
            }
            is ScreenEventE -> {
                events.trySend(ChooseCountry)
            }
            is ScreenEventC -> {
                // DateUtils.isToday compares the stored millis with today in the device time zone,
                // so the closed timestamp is written at most once per calendar day, and only for
                // non-payers.
                val cached = preferences
                val closedRecently = DateUtils.isToday(cached.lastNonPayersPaywallClosedEventEvent())
                if (isNonPayers && !closedRecently) {
                    cached.saveLastNonPayersPaywallClosedEventEvent(System.currentTimeMillis())
                }
                with(analytic) {
                    track(
                        Event(
                            "paywall_screen_skipped",
                            mapOf(
                                "pw_type" to pwType,
                                "placement" to placement,
                                "ob_type" to obType,
                                "push_id" to pushId
                            )
                        )
                    )
                }
                // The dashboard output carries the billing subscription status as it is at the
                // moment of closing.
                events.trySend(OpenDashboard(hasActiveSubscription = billingRepository.hasActiveSubscription()))
            }
            is CountrySelected -> {
                // Recombines the already entered number with the new country's calling code, so
                // switching country revalidates without retyping.
                val combinedPhone: String = combinePhoneNumber(
                    phone = event.country.phoneCode,
                    secondPart = state.value.enteredPhoneNumber
                )
                state.update {
                    it.copy(
                        screenState = ApiCall(isValidPhoneNumber(combinedPhone)),
                        selectedCountryState = event.country
                    )
                }
            }
            is ContactSelected -> {
                requestPlan(event.phoneNumber)
            }
            is SubscriptionSelected -> {
                // Requires screenState to already be a PaywallViewState; any other screen state
                // makes this cast throw. The product id is stored on the plan slot that matches
                // selectedPlan: Welcome goes to plan1, Basic to plan2, and Pro or any other type
                // to plan3.
                val plans = state.value.screenState as PaywallViewState
                val updated = when (plans.selectedPlan) {
                    PlanType.Welcome -> plans.copy(
                        plan1State = plans.plan1State.copy(preselectedProductId = event.productId)
                    )
                    PlanType.Basic -> plans.copy(
                        plan2State = plans.plan2State.copy(preselectedProductId = event.productId)
                    )
                    else -> {
                        plans.copy(
                            plan3State = plans.plan3State.copy(preselectedProductId = event.productId)
                        )
                    }
                }
                state.update {
                    it.copy(
                        screenState = updated
                    )
                }
            }

            is ScreenEventA -> {
                val plans = state.value.screenState as PaywallViewState
                val selectedPlanType = plans.selectedPlan

                // Reads back with the same plan-to-slot mapping that SubscriptionSelected writes
                // with; the two must change together.
                val selectedProduct = when (selectedPlanType) {
                    PlanType.Basic -> plans.plan2State.preselectedProductId
                    PlanType.Welcome -> plans.plan1State.preselectedProductId
                    else -> plans.plan3State.preselectedProductId
                }
                events.trySend(ScreenEventEvent(productId = selectedProduct))
                // The analytics label does not follow the slot order: Basic sends "continue3" and
                // every non-Welcome, non-Basic type sends "continue2".
                val continueType = when (selectedPlanType) {
                    PlanType.Basic -> "continue3"
                    PlanType.Welcome -> "continue"
                    else -> "continue2"
                }
                analytic.track(PaywallEvents.paywallClicked(placement, pwType, obType, continueType, pushId))
            }
            is SelectPlan -> {
                // The snapshot is read outside update, so the lambda copies this snapshot rather
                // than the value update passes in.
                val plans = state.value.screenState as PaywallViewState
                state.update {
                    it.copy(
                        screenState = plans.copy(
                            currentPlanDialog = buildTitle(event.type),
                            selectedPlan = event.type
                        )
                    )
                }
            }
            is ScreenEventB -> {
                // Resets the selection to Welcome and rebuilds its title.
                val plans = state.value.screenState as PaywallViewState
                state.update {
                    it.copy(
                        screenState = plans.copy(
                            currentPlanDialog = buildTitle(PlanType.Welcome),
                            selectedPlan = PlanType.Welcome
                        )
                    )
                }
            }
            is ScreenEventD -> {
                // Tracked before the state change, with "otherplans" as the click type; the Pro
                // plan then becomes selected.
                analytic.track(PaywallEvents.paywallClicked(placement, pwType, obType, "otherplans", pushId))
                val plans = state.value.screenState as PaywallViewState
                state.update {
                    it.copy(
                        screenState = plans.copy(
                            currentPlanDialog = buildTitle(PlanType.Pro),
                            selectedPlan = PlanType.Pro
                        )
                    )
                }
            }
            is SetObType -> {
                obType = event.obType
            }
            is SetNonPayers -> {
                // Logs the session placement before it is overwritten below.
                Logger2.log("[FO] Setting isNonPayers to ${event.isNonPayers} with placement ${notificationFence.placement?.name}")
                isNonPayers = event.isNonPayers
                placement = if (event.isNonPayers) {
                    "inapp"
                } else {
                    notificationFence.placement?.name ?: ""
                }
                Logger2.log("[FO] Updated placement: $placement, pwType: $pwType, isInApp: ${event.isNonPayers}")
                // Non-payers skip straight to the find screen with no phone number.
                if (isNonPayers) {
                    requestPlan(null)
                }
            }
        }
    }

    /**
     * Passes through loading first, then error when the config has no paywall entry, or a fully
     * built plan view with Pro selected and showStandardPlan defaulting to true.
     */
    private fun initializePlans() {
        with(state) {
            update { it.copy(screenState = PaywallViewState.loading()) }
            val payload = getOtherPlansPaywall()
            if (payload == null) {
                update { it.copy(screenState = PaywallViewState.error()) }
            }else{
                update {
                    it.copy(screenState = PaywallViewState(
                        plan1State = toPlanState(this@PaywallViewModel, payload.welcome),
                        plan3State = toPlanState(this@PaywallViewModel, payload.pro),
                        plan2State = toPlanState(this@PaywallViewModel, payload.base),
                        offersStandardPlan = payload.showStandardPlan?: true,
                        billingRepository = billingRepository,
                        selectedPlan = PlanType.Pro
                    ))
                }
            }
        }
    }


    /**
     * Builds the plan view directly with no loading step. A missing config gives three empty
     * PlanStates instead of the error state.
     */
    private fun initializeState() = state.update {
        val plansPayload = getOtherPlansPaywall()
        return@update it.copy(
            screenState = PaywallViewState(
                plan1State = toPlanState(this, plansPayload?.welcome),
                plan3State = toPlanState(this, plansPayload?.pro),
                plan2State = toPlanState(this, plansPayload?.base),
                offersStandardPlan = plansPayload?.showStandardPlan ?: true,
                billingRepository = billingRepository,
                selectedPlan = PlanType.Pro
            )
        )
    }

    /** The fragment's name for [handleEvent]. */
    fun handle(event: PaywallEvent) = handleEvent(event)

    companion object {

        // Parsing with a null default region accepts only numbers in international form with a
        // leading "+". Any parse exception is printed and counts as invalid, so a blank input
        // returns false.
        fun isValidPhoneNumber(phone: String): Boolean {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            return try {
                val phoneNumber: Phonenumber.PhoneNumber = phoneNumberUtil.parse(phone, null)
                phoneNumberUtil.isValidNumber(phoneNumber)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        fun combinePhoneNumber(phone: String, secondPart: String): String{
            // A calling code of "49" and a local part of "1701234567" give "+491701234567". No
            // digits are stripped, so any leading zero the user types stays in.
            val phoneToUse = "+$phone$secondPart"
            return phoneToUse
        }

        // Maps one configured plan to its options. A null plan yields an empty preselected id and
        // no options.
        private fun toPlanState(viewModel: PaywallViewModel, plan: UniversalPaywallConfig.OtherPlansTwo.Plan?): PlanState{
            if (plan == null) return PlanState(preselectedProductId = "", subscriptionOptions = emptyList())
            val billingRepository = viewModel.billingRepository
            // Highest monthly price among the plan's products, used below as the base for each
            // option's saving. It is null only when the plan lists no products.
            val mostExpensivePrice = plan.products.maxOfOrNull { product -> billingRepository.getMonthlyPriceMicros(product.productId) }

            return PlanState(
                preselectedProductId = plan.preselected,
                subscriptionOptions = plan.products.map { product ->
                    val titleRes = when (product.title) {
                        "optimal" -> 2131886965
                        "most_popular" -> 2131886814
                        else -> 2131886209
                    }
                    val productId = product.productId
                    // A non-empty introductory price puts the option on the discounted branch.
                    // Otherwise a non-empty free trial period selects the trial branch, and if
                    // both are empty the plain price branch applies.
                    val introductoryPrice = billingRepository.getIntroductoryPrice(productId)
                    val freeTrialPeriod = billingRepository.getFreeTrialPeriod(productId)
                    val isDiscounted = introductoryPrice.isNotEmpty()
                    val application = viewModel.getApplication<FamilonetApplication>()
                    val price = billingRepository.getPrice(productId)
                    val isLifetime = billingRepository.isLifetime(productId)
                    val priceMicros = billingRepository.getPriceMicros(productId)
                    val priceFormattedSecond = application.getString(
                        R.string.price_per_one_child_b2c,
                        AppUtilities.formatPricePerPeriod(price, billingRepository.getSubscriptionPeriod(productId), priceMicros)
                    )
                    // Default third price: the per-period price in the per-child wording. Only
                    // lifetime products in the discounted or trial branches replace it.
                    var secondaryPrice: PriceText = Price(priceFormattedSecond)
                    // The triple is (headline, optional per-period price, secondary price). The
                    // second element is null for lifetime products in every branch.
                    val prices: Triple<PriceText, PriceText?, PriceText> = if (isDiscounted) {
                        val introPeriod = AppUtilities.parsePeriod(application, billingRepository.getIntroductoryPricePeriod(productId))
                        val first = FormattedText(
                            2131886525,
                            formatArgs = arrayOf("${introPeriod?.first} ${introPeriod?.second}", billingRepository.getIntroductoryPrice(productId))
                        )
                        val period = AppUtilities.parsePeriod(application, billingRepository.getSubscriptionPeriod(productId))
                        // Joins the full price with the parsed period unit, for example a price
                        // and a unit such as "month" give "price/month".
                        val pricePerPeriod = "$price/${period?.second}"
                        val second = if (!isLifetime) {
                            FormattedText(R.string.second_price_format, formatArgs = arrayOf(pricePerPeriod))
                        } else null
                        if (isLifetime) {
                            secondaryPrice = FormattedText(R.string.second_price_format, formatArgs = arrayOf(priceFormattedSecond))
                        }
                        Triple(first, second, secondaryPrice)
                    } else if (freeTrialPeriod.isNotEmpty()) {
                        val trialPeriod = AppUtilities.parsePeriod(application, freeTrialPeriod)
                        val first = FormattedText(
                            2131886477,
                            formatArgs = arrayOf("${trialPeriod?.first} ${trialPeriod?.second}")
                        )
                        val period = AppUtilities.parsePeriod(application, billingRepository.getSubscriptionPeriod(productId))
                        val pricePerPeriod = "$price/${period?.second}"
                        val second = if (!isLifetime) {
                            FormattedText(R.string.second_price_format, formatArgs = arrayOf(pricePerPeriod))
                        } else null
                        if (isLifetime) {
                            secondaryPrice = FormattedText(R.string.second_price_format, formatArgs = arrayOf(priceFormattedSecond))
                        }
                        Triple(first, second, secondaryPrice)
                    } else {
                        val period = AppUtilities.parsePeriod(application, billingRepository.getSubscriptionPeriod(productId))
                        // Without an offer, the headline is the period count and unit, and the raw
                        // price is the second line.
                        val periodText = "${period?.first} ${period?.second}"

                        Triple(
                            first = Price(periodText),
                            second = if (!isLifetime) {
                                Price(price)
                            } else null,
                            third = secondaryPrice
                        )
                    }
                    // Destructured in order: the headline becomes originalPrice, the optional line
                    // priceAfterDiscount, and the third the secondary price.
                    val (originalPrice, priceAfterDiscount, secondaryPriceValueStr) = prices
                    val pricePerMonth = billingRepository.getMonthlyPriceMicros(product.productId)
                    return@map SubscriptionOption(
                        productId = product.productId,
                        originalPrice = originalPrice,
                        priceAfterDiscount = priceAfterDiscount,
                        secondaryPriceValue = secondaryPriceValueStr,
                        products = null,
                        title = FormattedText(titleRes, formatArgs = arrayOf()),
                        // Saving relative to the most expensive product of the plan
                        savePercentage = mostExpensivePrice?.let { 100 - (pricePerMonth.toFloat() / it * 100f).toInt() },
                        hasBestDeal = (titleRes == 2131886814)
                    )
                }
            )
        }
    }
}
