/*
 * Drives the phone-entry and other-plans paywall screen. It holds one UiState flow that the screen
 * renders, takes user actions through onEvent, and sends one-off navigation effects through a
 * channel. Construction seeds the state from the device locale and last known location, starts the
 * billing connection, and may later replace the country with one resolved from the IP address.
 * Phone input is revalidated on every edit or country change by joining the country phone code
 * with the typed digits, and submitting or skipping hands off to LoadPaywallPlans. The
 * subscription and plan handlers cast the state to PaywallState, so they apply only once the state
 * holds one.
 */
package paywall

import android.content.Context
import android.text.Spanned
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.IpLocationResolver
import analytics2.AnalyticsDispatcher
import analytics2.Event
import location.LocationUtils
import app.events.PaywallEvents
import app.format.PeriodFormatter
import app.onboarding.OnboardingScreenCounter as OnboardingStep
import app.zalmevex.dispatch.EventHandler
import app.paywall2.PaywallEvent
import countrylist.CountryUtils
import app.text.AnnotatedText
import app.ui.UiText
import com.google.i18n.phonenumbers.PhoneNumberUtil
import country.chooser.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig
import java.util.Locale

/**
 * AndroidViewModel receives the global application instance rather than one passed in, so
 * getApplication in getSubtitle returns that same instance.
 */
class OtherPlansViewModel(
    val billingRepository: BillingManager,
    val ipLocationRepository: IpLocationResolver,
    val notificationFence: AppSession,
    val analytic: AnalyticsDispatcher,
    val preferences: PreferencesNew,
    val remoteConfig: RemoteConfig
) : AndroidViewModel(FamilonetApplication.instance) {

    /**
     * Lazy, but first read while uiState is built, so the list is loaded when the view model is
     * constructed.
     */
    private val countries by lazy { CountryUtils.prepareCountries(FamilonetApplication.instance, true) }
    /**
     * Read once on first use and reused by every analytics call here except ContactSelected, which
     * reads the preference again.
     */
    val obType by lazy { preferences.getOnboardingFlow() }

    // UI state
    val uiState = MutableStateFlow(
        UiState(
            state = EnterPhoneState(1, false, remoteConfig.universalPaywall.otherPlans?.canSkipPhone ?: false),
            phoneNumber = "",
            country = countries.find { it.isoCode.equals(Locale.getDefault().country, ignoreCase = true) }
                ?: countries.find { it.isoCode.equals(Locale.US.country, ignoreCase = true) }!!,
            location = LocationUtils.toLatLng(
                LocationUtils.getLastLocation(FamilonetApplication.instance)
            ),
            showAuthorizedText = remoteConfig.universalPaywall.otherPlans?.showAuthorizedText ?: false
        )
    )
    /**
     * The initial country is the entry whose ISO code matches the default locale's region,
     * ignoring case, and otherwise the US entry. The IP lookup in init may replace it later.
     */
    val uiStateFlow = uiState.asStateFlow()

    // Navigation effects
    val events = Channel<PaywallEffect>()
    /**
     * Channel() has rendezvous capacity, and effects are sent with trySend, which never suspends:
     * it returns a failed result instead of waiting when no receiver is ready. receiveAsFlow hands
     * each effect to only one collector.
     */
    val effectFlow = events.receiveAsFlow()

    // Analytics parameters
    val pwType = "other_plans"
    /**
     * Property initializers run before init, so this copies the last placement before init clears
     * it. It stays null when none was set.
     */
    val pushId = notificationFence.lastPlacement

    init {
        // Cleared after pushId has copied it, so the next reader of lastPlacement sees null.
        notificationFence.lastPlacement = null
        // Every job here runs in viewModelScope, so it is cancelled when the view model is
        // cleared. The four launches are not ordered against one another.
        viewModelScope.launch(Dispatchers.IO) {
            billingRepository.connectClient()
        }
        viewModelScope.launch { fetchLocation() }
        // Each purchaseCompleted value goes to EventHandler for as long as the scope lives.
        viewModelScope.launch { billingRepository.purchaseCompleted.collect(EventHandler(this@OtherPlansViewModel, 10)) }
        viewModelScope.launch(Dispatchers.IO) {
            // A null country code, or one with no entry in the list, leaves the current country in
            // place. A match replaces whatever country the state holds when the lookup finishes,
            // including one the user already picked.
            val countryCode = ipLocationRepository.getCountryCode() ?: return@launch
            val detected = countries.find { it.isoCode.equals(countryCode, ignoreCase = true) } ?: return@launch
            uiState.update { it.copy(country = detected) }
        }
    }

    /**
     * Turns one remote-config plan into the screen's Plan, and a null plan gives an empty Plan
     * with an empty preselection. Each product takes one of three text layouts, checked in order:
     * intro price, free trial, plain regular price. A product with both an intro price and a trial
     * therefore shows only the intro.
     */
    fun buildPlans(plan: UniversalPaywallConfig.OtherPlans.Plan?): Plan {
        if (plan == null) {
            return Plan("", emptyList())
        }
        // The highest monthly-equivalent price in micros across the plan's products is the base
        // for every discount. It is null only for an empty product list.
        val maxPrice = plan.products.maxOfOrNull { billingRepository.getMonthlyPriceMicros(it.productId) }
        val items = plan.products.map { product ->
            val labelRes = when (product.type) {
                "optimal" -> 2131886965
                "most_popular" -> 2131886814
                else -> 2131886209
            }
            // The branches below treat an empty intro price string or an empty trial period string
            // as absent.
            val productId = product.productId
            val introPrice = billingRepository.getIntroductoryPrice(productId)
            val freeTrialPeriod = billingRepository.getFreeTrialPeriod(productId)
            val hasIntroPrice = introPrice.length > 0
            val context = FamilonetApplication.instance
            val price = billingRepository.getFormattedPrice(productId)
            val isOneTime = billingRepository.isOneTime(productId)
            val priceMicros = billingRepository.getPriceMicros(productId)
            // The regular price per billing period, wrapped in a resource string. It is the
            // details line in every branch, and for one-time products with an intro price or trial
            // it is wrapped in a second resource.
            val pricePerPeriod = context.getString(
                2131886963,
                PeriodFormatter.formatPricePerPeriod(
                    price,
                    billingRepository.getRegularBillingPeriod(productId),
                    priceMicros
                )
            )
            var details: UiText = UiText.Plain(pricePerPeriod)
            // Title, price subtitle and details, in that order. One-time products get a null
            // subtitle in every branch.
            val texts: Triple<UiText, UiText?, UiText> = if (hasIntroPrice) {
                // If parsePeriod returns null, the string template renders both parts as the text
                // null.
                val introPeriod =
                    PeriodFormatter.parsePeriod(context, billingRepository.getIntroductoryPeriod(productId))
                val introTitle = UiText.Resource(
                    2131886525,
                    "${introPeriod?.first} ${introPeriod?.second}",
                    introPrice
                )
                val period = PeriodFormatter.parsePeriod(context, billingRepository.getRegularBillingPeriod(productId))
                // If the parsed period's second part is "month", a price of "$4.99" gives
                // "$4.99/month".
                val fullPrice = "$price/${period?.second}"
                val priceSubtitle = if (!isOneTime) UiText.Resource(2131887160, fullPrice) else null
                if (isOneTime) {
                    details = UiText.Resource(2131887160, pricePerPeriod)
                }
                Triple(introTitle, priceSubtitle, details)
            } else if (freeTrialPeriod.length > 0) {
                val trialPeriod = PeriodFormatter.parsePeriod(context, freeTrialPeriod)
                val trialTitle = UiText.Resource(2131886477, "${trialPeriod?.first} ${trialPeriod?.second}")
                val period = PeriodFormatter.parsePeriod(context, billingRepository.getRegularBillingPeriod(productId))
                val fullPrice = "$price/${period?.second}"
                val priceSubtitle = if (!isOneTime) UiText.Resource(2131887160, fullPrice) else null
                if (isOneTime) {
                    details = UiText.Resource(2131887160, pricePerPeriod)
                }
                Triple(trialTitle, priceSubtitle, details)
            } else {
                // The title is the count and unit of the regular period, and the subtitle is the
                // bare formatted price.
                val period = PeriodFormatter.parsePeriod(context, billingRepository.getRegularBillingPeriod(productId))
                val periodText = "${period?.first} ${period?.second}"
                val priceSubtitle = if (!isOneTime) UiText.Plain(price) else null
                Triple(UiText.Plain(periodText), priceSubtitle, details)
            }
            val (title, subtitle, description) = texts
            // For example, with a maximum of 20,000,000 micros and this product at 5,000,000, the
            // ratio is 25, so the discount is 75. The priciest product gets 0, and toInt
            // truncates, so 33.3 becomes 33 and the discount 67.
            val comparablePrice = billingRepository.getMonthlyPriceMicros(product.productId)
            Subscription(
                productId = product.productId,
                title = title,
                price = subtitle,
                weeklyPrice = description,
                badge = UiText.Resource(labelRes),
                // Discount relative to the most expensive product of the plan
                discount = maxPrice?.let { 100 - (comparablePrice.toFloat() / it * 100.0f).toInt() },
                isPopular = labelRes == 2131886814
            )
        }
        // The preselected id is passed through as configured and is not checked against the item
        // list.
        return Plan(plan.preselected, items)
    }

    /**
     * PhoneNumberUtil.parse with a null default region accepts only numbers in international form
     * starting with "+", which joinPhone supplies. Any parse error is printed and counts as
     * invalid.
     */
    fun String.isValidPhone(): Boolean {
        return try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val numberProto = phoneUtil.parse(this, null)
            phoneUtil.isValidNumber(numberProto)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The receiver is the country phone code: code "1" with phone "5551234" gives "+15551234". The
     * phone part is appended unchanged.
     */
    fun String.joinPhone(phone: String) = "+${this}$phone"

    // Remote subtitles are English; other languages fall back to bundled strings
    fun getSubtitle(plansType: PlanType): AnnotatedString {
        val otherPlans = remoteConfig.universalPaywall.otherPlans
        val isEnglishLang = Locale.getDefault().language == "en"
        val context: Context = getApplication<FamilonetApplication>()
        if (plansType == PlanType.Basic && otherPlans != null) {
            if (isEnglishLang) {
                return AnnotatedString(otherPlans.base.subtitle)
            }
            // For a non-English Basic subtitle, the bundled string depends on whether the
            // configured Pro subtitle equals this exact sentence.
            if (otherPlans.pro.subtitle == "Location history & smart alerts that keep you close.") {
                return AnnotatedString(context.getString(2131886626))
            }
            return AnnotatedString(context.getString(2131886969))
        }
        if (plansType == PlanType.Pro && otherPlans != null) {
            val subtitle = otherPlans.pro.subtitle
            val highlight = context.getString(2131887205)
            if (isEnglishLang) {
                // The bundled highlight string is emphasized inside the remote English text.
                return AnnotatedText.highlight(subtitle, highlight)
            }
            if (subtitle == "Location history & smart alerts that keep you close.") {
                return AnnotatedString(context.getString(2131886626))
            }
            // getText keeps the resource's styling, and the cast requires that resource to come
            // back as a Spanned.
            val text = context.getText(2131886970)
            return AnnotatedText.fromSpanned(text as Spanned, null)
        }
        // Reached when otherPlans is null or the type is neither Basic nor Pro.
        return AnnotatedString(context.getString(2131886969))
    }

    fun trackPrivacyClick(answer: String) {
        // A missing placement is sent as an empty string, while pushId may go into the map as
        // null.
        val placement = notificationFence.placement?.name ?: ""
        analytic.trackEvent(
            Event(
                "paywall_privacy_clicked",
                mapOf(
                    "pw_type" to pwType,
                    "placement" to placement,
                    "ob_type" to obType,
                    "answer" to answer,
                    "push_id" to pushId
                )
            )
        )
    }

    fun trackScreenClick(choose: String) {
        val params = LinkedHashMap<String, String>()
        params["ob_type"] = obType
        params["choose"] = choose
        params["screenType"] = "find"
        // The shared counter is pre-incremented, so each call moves the step on: with the counter
        // at 3, the event is onboarding_screen_4_clicked and the counter stays at 4.
        analytic.trackEvent(Event("onboarding_screen_${++OnboardingStep.counter}_clicked", params))
    }

    // Moves on to the paywall once a phone number was entered or skipped
    fun submitPhone(phone: String?): Job = viewModelScope.launch(Dispatchers.IO) {
        // Runs on the IO dispatcher, where a null phone stands for skipped entry. onEvent ignores
        // the returned Job.
        LoadPaywallPlans(this@OtherPlansViewModel, phone)()
    }

    fun onEvent(event: PaywallEvent) {
        when (event) {
            is SkipEvent -> {
                val params = mutableMapOf(
                    "placement" to (notificationFence.placement?.name ?: ""),
                    "pw_type" to pwType,
                    "ob_type" to obType
                )
                if (pushId != null) {
                    params["push_id"] = pushId
                }
                val skipParams = params.toMutableMap()
                skipParams["chose"] = "skip"
                skipParams["screen_type"] = "find_phone"
                // Counted as an onboarding screen click with choose set to skip, then the flow
                // continues to the plans without a phone.
                trackScreenClick("skip")
                submitPhone(null)
            }
            is EnterPhone -> {
                val number = event.phoneNumber
                // The typed digits are stored as entered, and validity is recomputed against the
                // current country's code on every edit.
                val fullNumber = uiState.value.country.phoneCode.joinPhone(number)
                uiState.update {
                    it.copy(
                        state = EnterPhoneState(0, fullNumber.isValidPhone(), remoteConfig.universalPaywall.otherPlans?.canSkipPhone ?: false),
                        phoneNumber = number
                    )
                }
            }
            is SubmitEvent -> {
                // Submits the joined number whether or not the last validation passed. The submit
                // is launched before the click is tracked.
                submitPhone(uiState.value.country.phoneCode.joinPhone(uiState.value.phoneNumber))
                trackScreenClick("find")
            }
            is ChooseCountryClicked -> events.trySend(PaywallChooseCountry)
            is ContactsClicked -> events.trySend(PaywallRequestPermission)
            PolicyClicked -> {
                trackPrivacyClick("policy")
                events.trySend(PaywallPrivacyPolicy)
            }
            TermsClicked -> {
                trackPrivacyClick("terms")
                events.trySend(PaywallUsagePolicy)
            }
            PaywallSkipped -> {
                analytic.trackEvent(
                    Event(
                        "paywall_screen_skipped",
                        mapOf(
                            "pw_type" to pwType,
                            "placement" to (notificationFence.placement?.name ?: ""),
                            "ob_type" to obType,
                            "push_id" to pushId
                        )
                    )
                )
                // Premium status is read at tap time and carried in the effect.
                events.trySend(OpenDashboard(billingRepository.hasPremium()))
            }
            is CountrySelected -> {
                val selectedCountry = event.country
                // The already-typed digits are revalidated against the newly chosen country's
                // code.
                val fullNumber = selectedCountry.phoneCode.joinPhone(uiState.value.phoneNumber)
                uiState.update {
                    it.copy(
                        state = EnterPhoneState(0, fullNumber.isValidPhone(), remoteConfig.universalPaywall.otherPlans?.canSkipPhone ?: false),
                        country = selectedCountry
                    )
                }
            }
            is ContactSelected -> {
                val phoneNumber = event.phoneNumber
                val params = LinkedHashMap<String, String>()
                // Reads the onboarding flow from preferences again instead of using the cached
                // obType.
                params["ob_type"] = preferences.getOnboardingFlow()
                params["choose"] = "contacts"
                params["screenType"] = "find"
                // The contact number is submitted as is, without a country code.
                analytic.trackEvent(Event("onboarding_screen_${++OnboardingStep.counter}_clicked", params))
                submitPhone(phoneNumber)
            }
            // Subscription
            is SubscriptionSelected -> {
                (uiState.value.state as PaywallState)
                    .let { paywallState ->
                        val updatedState = if (paywallState.selectedPlan == PlanType.Basic) {
                            // Stores the product id only in the plan currently shown, so the other
                            // plan keeps its own selection.
                            paywallState.copy(
                                base = paywallState.base.copy(selectedSubscription = event.productId)
                            )
                        } else {
                            paywallState.copy(
                                pro = paywallState.pro.copy(selectedSubscription = event.productId)
                            )
                        }
                        uiState.update { it.copy(state = updatedState) }
                    }
            }
            is ContinueClicked -> {
                // The product sent for purchase is the selection of whichever plan is shown.
                val paywallState = uiState.value.state as PaywallState
                val selectedPlan = paywallState.selectedPlan
                val productId = if (selectedPlan == PlanType.Basic) {
                    paywallState.base.selectedSubscription
                } else {
                    paywallState.pro.selectedSubscription
                }
                events.trySend(PaywallBuyProduct(productId))
                // Basic is tracked as continue2 and Pro as continue.
                val choice = if (selectedPlan == PlanType.Basic) "continue2" else "continue"
                analytic.trackEvent(
                    PaywallEvents.clicked(
                        notificationFence.placement?.name ?: "",
                        pwType,
                        obType,
                        choice,
                        pushId
                    )
                )
            }
            is SelectPlan -> {
                val type = event.type
                // The state is read before update, and getSubtitle builds the subtitle for the
                // newly selected type.
                val paywallState = uiState.value.state as PaywallState
                uiState.update {
                    it.copy(state = paywallState.copy(subTitle = getSubtitle(type), selectedPlan = type))
                }
            }
            ShowProSubtitle -> {
                // Replaces only the subtitle with the Pro one and leaves selectedPlan unchanged.
                val paywallState = uiState.value.state as PaywallState
                uiState.update {
                    it.copy(state = paywallState.copy(subTitle = getSubtitle(PlanType.Pro)))
                }
            }
            OtherPlansClicked -> {
                analytic.trackEvent(
                    PaywallEvents.clicked(
                        notificationFence.placement?.name ?: "",
                        pwType,
                        obType,
                        "otherplans",
                        pushId
                    )
                )
                // Switches to Pro but keeps the current subtitle, which stays until SelectPlan or
                // ShowProSubtitle sets it.
                val paywallState = uiState.value.state as PaywallState
                uiState.update {
                    it.copy(state = paywallState.copy(selectedPlan = PlanType.Pro))
                }
            }
        }
    }
}
