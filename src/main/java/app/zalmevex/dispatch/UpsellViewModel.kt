/*
 * View model for an upsell onboarding flow. On construction it builds products from remote config
 * and billing prices, writes them with the user name and screen order into a state flow, starts
 * two IO jobs, tracks the first screen and records that the upsell was shown. The UI reads state
 * through events, a read-only view of uiStateFlow, while one-off events pass through a channel
 * exposed as uiState. Analytics events are picked by comparing screen names with the config's
 * Screen enum names.
 */
package app.zalmevex.dispatch

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import analytics2.AnalyticsDispatcher
import analytics2.Event
import app.logging.Logger2
import app.pricing.PriceFormatter
import app.billing.BillingManager
import app.billing.IpLocationResolver
import app.upsell.UpsellFeature
import app.upsell.UpsellProduct
import app.upsell.UpsellUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.InAppUpsellOnboardingConfig

class UpsellViewModel(
    remoteConfig: RemoteConfig,
    analytic: AnalyticsDispatcher,
    preferences: PreferencesNew,
    billingRepository: BillingManager,
    dataStore: DataStore,
    ipLocationRepository: IpLocationResolver
) : AndroidViewModel(FamilonetApplication.getInstance()) {

    val preferences: PreferencesNew
    val uiStateFlow: MutableStateFlow<UpsellUiState>
    val billingRepository: BillingManager
    /**
     * Formats the reference price computed for each product in init.
     */
    val locationLookup = PriceFormatter()
    val analytics: AnalyticsDispatcher
    var screenName = ""
    val ipLocationRepository: IpLocationResolver
    /**
     * Created without a capacity, so it is a rendezvous channel: a sender suspends until a
     * collector of uiState receives, and receiveAsFlow hands each element to a single collector.
     */
    val eventFlow: Channel<Any>
    val events: StateFlow<UpsellUiState>
    val uiState: Flow<Any>

    init {
        this.analytics = analytic
        this.preferences = preferences
        this.billingRepository = billingRepository
        this.ipLocationRepository = ipLocationRepository

        // Placeholder state that is replaced by the compare-and-set loop below before init
        // finishes.
        uiStateFlow = MutableStateFlow(
            UpsellUiState(false, "", emptyList(), "", null, null, emptyList(), 2131886490)
        )
        events = uiStateFlow.asStateFlow()
        eventFlow = Channel()
        uiState = eventFlow.receiveAsFlow()

        val user = dataStore.getCurrentUser()
        val screenOrder = listOf("fact_screen", "upsell_screen")

        val firebaseConfig = remoteConfig.inAppUpsellOnboarding()
        val productItems = firebaseConfig?.products

        // A missing config or a missing product list gives an empty product list rather than an
        // error.
        val products = productItems?.mapIndexed { index, productId ->
            val discountPercent = if (index == 0) 30 else 0
            val productPrice = billingRepository.getPrice(productId)
            // The reference price is 1.5 times the amount, truncated to Long: an amount of 1000
            // formats as 1500 and 999 as 1498.
            val priceStr = locationLookup.format((billingRepository.getPriceAmount(productId) * 1.5).toLong(), productPrice)
            // Checks run in order, so an id containing both "ailocat" and "places" maps to AI
            // location tracking, and an id matching none maps to All.
            val features = when {
                productId.contains("ailocat") -> UpsellFeature.AiLocationTracking
                productId.contains("places") -> UpsellFeature.PlaceAlerts
                productId.contains("invisible") -> UpsellFeature.InvisibleMode
                else -> UpsellFeature.All
            }
            val iconRes = when {
                productId.contains("ailocat") -> 2131230828
                productId.contains("places") -> 2131231576
                productId.contains("invisible") -> 2131231306
                else -> 2131230834
            }
            // Uses the same matching as iconRes and differs only in the fallback resource for ids
            // that match none.
            val smallIconRes = when {
                productId.contains("ailocat") -> 2131230828
                productId.contains("places") -> 2131231576
                productId.contains("invisible") -> 2131231306
                else -> 2131230833
            }
            val titleRes = when {
                productId.contains("ailocat") -> 2131886153
                productId.contains("places") -> 2131887204
                productId.contains("invisible") -> 2131886532
                else -> 2131886082
            }
            // Only ids containing "3features" get a subtitle; all others get null.
            val subtitleRes = if (productId.contains("3features")) 2131886174 else null

            val j = UpsellProduct(
                productId,
                titleRes,
                subtitleRes,
                iconRes,
                smallIconRes,
                productPrice,
                priceStr,
                discountPercent,
                features,
                null
            )
            Logger2.log("[FO] createProducts sub = $j")
            j
        } ?: emptyList()

        // The first screen is "fact_screen", the head of screenOrder.
        val screen = screenOrder.first()

        // Retry until the state update is applied atomically
        do {
            val value = uiStateFlow.value
            // The name falls back to an empty string when there is no current user. The value is
            // reread on every pass, so isLoading set by a concurrent update is kept.
            val userName = user?.getName() ?: ""
            val stateIndex = uiStateFlow.compareAndSet(
                value,
                value.copy(
                    value.isLoading,
                    screen,
                    screenOrder,
                    userName,
                    a5.j_2.h(a5.j_2.i(FamilonetApplication.getInstance())),
                    products.firstOrNull(),
                    products,
                    2131886490
                )
            )
        } while (!stateIndex)

        // Both jobs run on Dispatchers.IO in viewModelScope, so they are cancelled when the view
        // model is cleared. The screen-shown event is tracked between the two launches without
        // waiting for either job.
        viewModelScope.launch(Dispatchers.IO, block = UpsellLoadJob(this))
        trackScreenShown(screen)

        viewModelScope.launch(Dispatchers.IO, block = UpsellSyncJob(this))
        // The shown flag is stored at construction, before the user answers anything.
        preferences.shownUpsell(true)
    }

    /**
     * The event name depends on the current screen at call time; a screen that matches neither
     * enum name sends nothing.
     */
    fun trackAnswer(answer: String) {
        val event = when (uiStateFlow.value.currentScreen) {
            InAppUpsellOnboardingConfig.Screen.Fact.name -> Event("fact_screen_clicked", mapOf("answer" to answer))
            InAppUpsellOnboardingConfig.Screen.Upsell.name -> Event("upsell_screen_clicked", mapOf("answer" to answer))
            else -> null
        }
        event?.let { analytics.trackEvent(it) }
    }

    /**
     * Maps screens to events the same way trackAnswer does, but uses the screen passed in and
     * sends no properties.
     */
    fun trackScreenShown(currentScreen: String) {
        val event = when (currentScreen) {
            InAppUpsellOnboardingConfig.Screen.Fact.name -> Event("fact_screen_shown", null)
            InAppUpsellOnboardingConfig.Screen.Upsell.name -> Event("upsell_screen_shown", null)
            else -> null
        }
        event?.let { analytics.trackEvent(it) }
    }

    /**
     * Starts the job on viewModelScope's own dispatcher, unlike the IO jobs in init; the
     * acknowledgement coroutine calls this after acknowledging a purchase.
     */
    fun launchPurchaseFlow() {
        viewModelScope.launch(block = PurchaseFlowJob(this))
    }
}
