/*
 * Drives an onboarding screen that starts on a phone-entry page and then shows a paywall with
 * Welcome, Basic and Pro plan tabs. UI actions arrive through onEvent, which rewrites the single
 * UiState flow or sends one-shot requests (buy, permission, country picker, finished) through a
 * Channel that the UI reads as navigationFlow. Init starts two IO coroutines: one turns a
 * completed purchase into a finished event, and the other replaces the locale-based country with
 * the country from the IP lookup when that country is in the list. buildPlanState turns a
 * remote-config plan into display rows from BillingManager prices, and getSubtitleFor picks each
 * tab's subtitle. Plan events only work after the phone step has produced a Paywall page, and
 * analytics carry placement, pwType, obType and pushId, which ScreenOpened can switch to in-app
 * values.
 */
package app.paywall3

import android.content.Context
import android.text.Spanned
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import analytics2.AnalyticsDispatcher
import analytics2.Event
import app.text.AnnotatedText as AnnotatedStrings
import app.logging.Logger2
import app.onboarding.OnboardingScreenCounter
import app.format.PeriodFormatter
import app.billing.AppSession
import app.billing.BillingManager
import app.billing.IpLocationResolver
import app.events.PaywallEvents as PaywallAnalytics
import app.paywall2.PaywallEvent
import app.ui.UiText
import app.ui.UiText.Plain as PlainText
import app.ui.UiText.Resource as ResourceText
import countrylist.CountryUtils
import location.LocationUtils
import onboardingpaywall.OnboardingPaywallBuyProduct
import onboardingpaywall.OnboardingPaywallChooseCountry
import onboardingpaywall.OnboardingPaywallEvent
import onboardingpaywall.OnboardingPaywallPurchaseFinished
import onboardingpaywall.OnboardingPaywallRequestPermission
import paywall.PlanType
import paywall.PlanType as PlanTab
import com.google.i18n.phonenumbers.PhoneNumberUtil
import country.chooser.Country
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig

/**
 * Paywall with a welcome plan set plus basic and pro tabs; the phone-entry page comes first and is
 * replaced by Paywall once submitPhone runs.
 */
class TwoOtherPlansPaywallViewModel(
    val billingRepository: BillingManager,
    val ipLocationRepository: IpLocationResolver,
    val notificationFence: AppSession,
    val analytic: AnalyticsDispatcher,
    val preferences: PreferencesNew,
    val remoteConfig: RemoteConfig
) : AndroidViewModel(FamilonetApplication.instance) {

    /**
     * Set only by ScreenOpened; when true, placement and pwType become "inapp" and the phone page
     * is skipped.
     */
    private var isInApp: Boolean = false

    /**
     * Starts from the session placement's name, is replaced on ScreenOpened, and is sent with
     * every paywall analytics event.
     */
    var placement: String = notificationFence.placement?.name ?: ""
        private set

    /**
     * The first access happens in the state initializer during construction, and the IP-lookup
     * coroutine later reuses the same list.
     */
    private val countries by lazy { CountryUtils.prepareCountries(FamilonetApplication.instance, true) }

    /**
     * Read from preferences once, then reused for all analytics parameters.
     */
    val obType: String by lazy { preferences.getOnboardingFlow() }

    /**
     * otherPlansTwo is declared further down, but it is a getter over the constructor's
     * remoteConfig, so it can already be called here.
     */
    val state = MutableStateFlow(
        UiState(
            state = TwoPlansEnterPhoneState(),
            phoneNumber = "",
            // Falls back to the US entry when the device country is not in the list
            country = countries.find { it.isoCode.equals(Locale.getDefault().country, ignoreCase = true) }
                ?: countries.find { it.isoCode.equals(Locale.US.country, ignoreCase = true) }!!,
            location = LocationUtils.toLatLng(LocationUtils.getLastLocation(FamilonetApplication.instance)),
            showAuthorizedText = otherPlansTwo?.showAuthorizedText == true
        )
    )

    val readOnlyState = state.asStateFlow()

    /**
     * A Channel() with no arguments is rendezvous. send in init suspends until a collector
     * receives, while trySend in onEvent only delivers if a receiver is already waiting.
     */
    val events = Channel<OnboardingPaywallEvent>()
    /**
     * receiveAsFlow hands each event to just one collector.
     */
    val navigationFlow = events.receiveAsFlow()

    /**
     * Changes to "inapp" when ScreenOpened reports an exit dialog.
     */
    var pwType: String = "two_plans_with_intro"

    val pushId: String?

    init {
        // The session's lastPlacement is read into pushId and then cleared, so a later screen does
        // not report the same push id again.
        val fence: AppSession = notificationFence
        pushId = fence.lastPlacement
        fence.lastPlacement = null
        viewModelScope.launch(Dispatchers.IO) {
            // Collection lasts for the view model's lifetime, and false emissions are ignored.
            billingRepository.purchaseCompleted.collect { purchased ->
                if (purchased) {
                    // Onboarding is marked completed before the finished event is sent, matching
                    // the CloseClicked path.
                    preferences.setOnboardingCompleted()
                    events.send(OnboardingPaywallPurchaseFinished(billingRepository.hasPremium()))
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // If there is no country code, or no matching list entry, the locale-based country is
            // kept.
            val countryCode = ipLocationRepository.getCountryCode() ?: return@launch
            val country = countries.firstOrNull { it.isoCode.equals(countryCode, ignoreCase = true) }
                ?: return@launch
            state.update { it.copy(country = country) }
        }
    }

    /**
     * A null plan yields an empty preselection and no rows. Otherwise, each product becomes a
     * Subscription whose texts depend on whether it has an introductory price, a free trial, or
     * neither.
     */
    fun buildPlanState(plan: UniversalPaywallConfig.OtherPlansTwo.Plan?): Plan {
        if (plan == null) {
            return Plan("", emptyList())
        }
        // This is null only when the plan has no products, and then every discount is null too.
        val maxPricePerMonth = plan.products.maxOfOrNull { billingRepository.getMonthlyPriceMicros(it.productId) }
        val items = plan.products.map { product ->
            val badgeRes = when (product.title) {
                "optimal" -> 2131886965
                "most_popular" -> 2131886814
                else -> 2131886209
            }
            val productId = product.productId
            val introPrice = billingRepository.getIntroductoryPrice(productId)
            val trialPeriod = billingRepository.getFreeTrialPeriod(productId)
            // The introductory-price branch is tried before the trial branch, so a product that
            // has both is shown with its intro price.
            val hasIntroPrice = introPrice.length > 0
            val application = getApplication<FamilonetApplication>()
            val price = billingRepository.getFormattedPrice(productId)
            val isOneTime = billingRepository.isOneTime(productId)
            val priceMicros = billingRepository.getPriceMicros(productId)
            // This is the default description, and every branch keeps it except the one-time case
            // of the intro and trial branches.
            val pricePerPeriod = application.getString(
                2131886963,
                PeriodFormatter.formatPricePerPeriod(price, billingRepository.getRegularBillingPeriod(productId), priceMicros)
            )
            var description: UiText = PlainText(pricePerPeriod)
            // The triple holds title, optional subtitle and description, in that order.
            val texts: Triple<UiText, UiText?, UiText> = if (hasIntroPrice) {
                val introPeriod = PeriodFormatter.parsePeriod(
                    application,
                    billingRepository.getIntroductoryPeriod(productId)
                )
                val title = ResourceText(
                    2131886525,
                    "${introPeriod?.first} ${introPeriod?.second}",
                    billingRepository.getIntroductoryPrice(productId)
                )
                val billingPeriod = PeriodFormatter.parsePeriod(application, billingRepository.getRegularBillingPeriod(productId))
                val pricePerUnit = "$price/${billingPeriod?.second}"
                // One-time products get no subtitle, and their description wraps the per-period
                // price in the same resource the subtitle would use.
                val subtitle = if (!isOneTime) ResourceText(2131887160, pricePerUnit) else null
                if (isOneTime) {
                    description = ResourceText(2131887160, pricePerPeriod)
                }
                Triple(title, subtitle, description)
            } else if (trialPeriod.length > 0) {
                val trial = PeriodFormatter.parsePeriod(application, trialPeriod)
                val title = ResourceText(2131886477, "${trial?.first} ${trial?.second}")
                val billingPeriod = PeriodFormatter.parsePeriod(application, billingRepository.getRegularBillingPeriod(productId))
                val pricePerUnit = "$price/${billingPeriod?.second}"
                val subtitle = if (!isOneTime) ResourceText(2131887160, pricePerUnit) else null
                if (isOneTime) {
                    description = ResourceText(2131887160, pricePerPeriod)
                }
                Triple(title, subtitle, description)
            } else {
                val billingPeriod = PeriodFormatter.parsePeriod(application, billingRepository.getRegularBillingPeriod(productId))
                val periodText = "${billingPeriod?.first} ${billingPeriod?.second}"
                val subtitle = if (!isOneTime) PlainText(price) else null
                Triple(PlainText(periodText), subtitle, description)
            }
            val (first, second, third) = texts
            val pricePerMonth = billingRepository.getMonthlyPriceMicros(product.productId)
            // Discount example: if the plan's highest monthly price is 12,000,000 micros and this
            // product's is 8,000,000, then 8/12·100 = 66.67, truncated to 66, gives 34. The
            // priciest product gets 0.
            Subscription(
                product.productId,
                first,
                second,
                third,
                null,
                ResourceText(badgeRes),
                // Discount relative to the most expensive product of the plan
                maxPricePerMonth?.let { 100 - (pricePerMonth.toFloat() / it * 100.0f).toInt() },
                isPopular = badgeRes == 2131886814
            )
        }
        // The preselected product id from config is passed through unchanged.
        return Plan(plan.preselected, items)
    }

    /**
     * Parsing with a null default region makes libphonenumber require an international "+" form,
     * which formatPhoneNumber always supplies. Parse errors are printed and treated as invalid.
     */
    private fun isValidPhoneNumber(phone: String): Boolean {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        return try {
            val number = phoneNumberUtil.parse(phone, null)
            phoneNumberUtil.isValidNumber(number)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Digits are joined as given without normalizing, e.g. dial code "49" and phone "1701234567"
     * become "+491701234567".
     */
    private fun formatPhoneNumber(dialCode: String, phone: String): String {
        return "+$dialCode$phone"
    }

    /**
     * Reads remote config on every access without caching, and may be null.
     */
    val otherPlansTwo: UniversalPaywallConfig.OtherPlansTwo?
        get() = remoteConfig.universalPaywall.twoPlansWithIntroAndOtherPlans

    /**
     * In English, the config text is returned as is. In other locales, a localized resource is
     * returned only when the config text equals the known English default, and otherwise the
     * shared fallback resource is returned. A null config falls through to that fallback for every
     * tab.
     */
    fun getSubtitleFor(tab: PlanTab): AnnotatedString {
        val config = otherPlansTwo
        // Only the language is compared, so any English regional locale counts as English.
        val isEnglish = Locale.getDefault().language == "en"
        val context: Context = getApplication<FamilonetApplication>()
        if (tab == PlanTab.Welcome && config != null) {
            if (isEnglish) {
                return AnnotatedString(config.welcome?.subtitle ?: "Choose the plan that works for your family")
            }
            val subtitle = config.welcome?.subtitle ?: "Choose the plan that works for your family"
            if (subtitle == "Choose the plan that works for your family") {
                return AnnotatedString(context.getString(2131886254))
            }
            return AnnotatedString(context.getString(2131886969))
        }
        if (tab == PlanTab.Basic && config != null) {
            if (isEnglish) {
                return AnnotatedString(config.base.subtitle ?: "")
            }
            if (config.base.subtitle ==
                "See real-time locations, receive instant safety alerts, and nurture peace of mind."
            ) {
                return AnnotatedString(context.getString(2131887116))
            }
            return AnnotatedString(context.getString(2131886969))
        }
        // The Pro tab in English highlights a resource string inside the config subtitle, and a
        // missing subtitle becomes empty text.
        if (tab == PlanTab.Pro && config != null) {
            val subtitle = config.pro.subtitle ?: ""
            val highlight = context.getString(2131887205)
            if (isEnglish) {
                return AnnotatedStrings.highlight(subtitle, highlight)
            }
            if (subtitle == "See real-time locations, receive instant safety alerts, and nurture peace of mind.") {
                val localized = context.getString(2131887116)
                return AnnotatedString(localized)
            }
            // getText keeps the resource's styling spans, which fromSpanned carries into the
            // AnnotatedString.
            val text = context.getText(2131886970)
            return AnnotatedStrings.fromSpanned(text as Spanned, null)
        }
        return AnnotatedString(context.getString(2131886969))
    }

    /**
     * Pre-increments the shared screen counter, so if the counter is 3, this logs
     * "onboarding_screen_4_clicked".
     */
    fun trackChoice(choose: String) {
        val params = mutableMapOf<String, String>()
        params["ob_type"] = obType
        params["choose"] = choose
        params["screenType"] = "find"
        val event = Event("onboarding_screen_${++OnboardingScreenCounter.counter}_clicked", params)
        analytic.trackEvent(event)
    }

    /**
     * Plans are built on the IO dispatcher. After this runs, the page is a Paywall, which
     * the plan actions below cast to.
     */
    fun submitPhone(phone: String?): Job = viewModelScope.launch(Dispatchers.IO) {
        paywallRevealSequence(phone, this@TwoOtherPlansPaywallViewModel)
    }

    fun onEvent(event: PaywallEvent) {
        when (event) {
            is SkipClicked -> {
                // Skip moves on to the paywall without a phone number.
                trackChoice("skip")
                submitPhone(null)
            }
            is EnterPhone -> {
                val phone = event.phoneNumber
                // Validity is rechecked on each edit with the current country's dial code, and the
                // page is rebuilt as a fresh phone-entry state.
                val fullNumber = formatPhoneNumber(state.value.country.phoneCode, phone)
                state.update {
                    it.copy(
                        state = TwoPlansEnterPhoneState(isPhoneValid = isValidPhoneNumber(fullNumber)),
                        phoneNumber = phone
                    )
                }
            }
            is FindClicked -> {
                val phone = state.value.phoneNumber
                // The number is formatted with the dial code before submitting, and submitPhone
                // returns at once because the work runs in a coroutine.
                submitPhone(formatPhoneNumber(state.value.country.phoneCode, phone))
                trackChoice("find")
            }
            is ContactsClicked -> {
                // trySend is non-suspending, so these requests go out only if the UI is already
                // collecting.
                events.trySend(OnboardingPaywallRequestPermission)
            }
            is CountryClicked -> {
                events.trySend(OnboardingPaywallChooseCountry)
            }
            is CloseClicked -> {
                // pushId may be null, so the parameter map allows null values.
                val params = mapOf(
                    "pw_type" to pwType,
                    "placement" to placement,
                    "ob_type" to obType,
                    "push_id" to pushId
                )
                analytic.trackEvent(Event("paywall_screen_skipped", params))
                preferences.setOnboardingCompleted()
                val isPremium = billingRepository.hasPremium()
                events.trySend(OnboardingPaywallPurchaseFinished(isPremium))
            }
            is MapRequest -> {
                // Changing the country keeps the typed number but rechecks it against the new dial
                // code.
                val country = event.country
                val phone = state.value.phoneNumber
                val fullNumber = formatPhoneNumber(country.phoneCode, phone)
                state.update {
                    it.copy(
                        state = TwoPlansEnterPhoneState(isPhoneValid = isValidPhoneNumber(fullNumber)),
                        country = country
                    )
                }
            }
            is ContactPicked -> {
                // Logs the same click event as trackChoice, with "contacts" as the choice. The
                // picked number is submitted without adding a dial code.
                val phone = event.phone
                val params = mutableMapOf<String, String>()
                params["ob_type"] = obType
                params["choose"] = "contacts"
                params["screenType"] = "find"
                val eventName = "onboarding_screen_${++OnboardingScreenCounter.counter}_clicked"
                analytic.trackEvent(Event(eventName, params))
                submitPhone(phone)
            }
            is SubscriptionSelected -> {
                val productId = event.productId
                // Requires the paywall page; before submitPhone has completed, the page is the
                // phone-entry state and this cast throws.
                val paywall = state.value.state as Paywall
                // Each tab keeps its own selection, so switching tabs does not lose what another
                // tab had selected. Pro, and any other tab value, goes to the else branch.
                val updated = when (paywall.selectedPlan) {
                    PlanTab.Welcome -> paywall.copy(
                        welcome = paywall.welcome.copy(selectedSubscription = productId)
                    )
                    PlanTab.Basic -> paywall.copy(
                        base = paywall.base.copy(selectedSubscription = productId)
                    )
                    else -> paywall.copy(
                        pro = paywall.pro.copy(selectedSubscription = productId)
                    )
                }
                state.update { it.copy(state = updated) }
            }
            is ContinueClicked -> {
                // Buys the product selected in the active tab and logs a button name that depends
                // on the tab.
                val paywall = state.value.state as Paywall
                val tab = paywall.selectedPlan
                val productId = when (tab) {
                    PlanTab.Basic -> paywall.base.selectedSubscription
                    PlanTab.Welcome -> paywall.welcome.selectedSubscription
                    else -> paywall.pro.selectedSubscription
                }
                events.trySend(OnboardingPaywallBuyProduct(productId))
                val button = when (tab) {
                    PlanTab.Basic -> "continue3"
                    PlanTab.Welcome -> "continue"
                    else -> "continue2"
                }
                analytic.trackEvent(PaywallAnalytics.clicked(placement, pwType, obType, button, pushId))
            }
            is SelectPlan -> {
                val tab = event.type
                // The Paywall snapshot is read before update, so the new state is copied from that
                // snapshot rather than from the lambda's value, and the subtitle is recomputed for
                // the new tab.
                val paywall = state.value.state as Paywall
                state.update {
                    it.copy(state = paywall.copy(subTitle = getSubtitleFor(tab), selectedPlan = tab))
                }
            }
            is BackToWelcomeClicked -> {
                // Returns to the Welcome tab with its subtitle.
                val paywall = state.value.state as Paywall
                state.update {
                    val tab = PlanTab.Welcome
                    it.copy(state = paywall.copy(subTitle = getSubtitleFor(tab), selectedPlan = tab))
                }
            }
            is PaywallScreen -> {
                // Logs the "otherplans" click, then jumps straight to the Pro tab.
                analytic.trackEvent(PaywallAnalytics.clicked(placement, pwType, obType, "otherplans", pushId))
                val paywall = state.value.state as Paywall
                state.update {
                    val tab = PlanTab.Pro
                    it.copy(state = paywall.copy(subTitle = getSubtitleFor(tab), selectedPlan = tab))
                }
            }
            is ScreenOpened -> {
                // An exit dialog switches the screen into in-app mode: placement and pwType become
                // "inapp", and the phone step is skipped by submitting no number.
                val inApp = event.isExitDialog
                Logger2.log("[FO] NotificationFence placement: ${notificationFence.placement}, isInApp: $inApp")
                isInApp = inApp
                val newPlacement = if (inApp) "inapp" else notificationFence.placement?.name ?: ""
                placement = newPlacement
                val newPwType = if (inApp) "inapp" else "two_plans_with_intro"
                pwType = newPwType
                Logger2.log("[FO] Updated placement: $newPlacement, pwType: $newPwType, isInApp: $inApp")
                if (isInApp) {
                    submitPhone(null)
                }
            }
        }
    }
}
