/*
 * Tracks Google Play purchases and gets them validated by the backend, and answers price and
 * period questions from cached product details. Store updates enter through the
 * PurchasesUpdatedListener built in init and go to handlePurchase, which branches on whether the
 * user has an account. Purchases made without an account wait in unvalidatedPurchases until
 * onUserLoggedIn sends them to checkOnServer. Each accepted purchase lands in purchasesBySku, is
 * saved through savePurchaseStatuses and reaches observers through purchaseSubject. The price
 * helpers all read the first subscription offer's pricing phases, ranked by priceAmountMicros.
 */
package app.billing

import android.app.Application
import android.util.Log
import androidx.fragment.app.FragmentActivity
import analytics2.AnalyticsDispatcher
import app.account2.PurchaseInteractor
import app.logging.Logger2
import app.wrapper.TaggedWrapper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.DeviceStoreClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.consumePurchase
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Lazy
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.backend.api.dto.PurchaseSubscriptionAndroidRequest
import app.tracking.TrackingHelper
import connection.ClientConnection

class BillingManager(
    private val preferences: PreferencesNew,
    val purchaseInteractor: PurchaseInteractor,
    val dataStore: DataStore,
    val application: Application,
    private val familonet: Lazy<Familonet>,
    val remoteConfig: RemoteConfig
) : ClientConnection {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
    val analytic: AnalyticsDispatcher
    /**
     * Looked up by product id; a missing id gives null, so every price and period getter falls
     * back to "" or 0L.
     */
    val productDetailsById = HashMap<String, ProductDetails>()
    /**
     * Keyed by a purchase's first product id and seeded from preferences in init; any entry at all
     * makes hasPremium true.
     */
    val purchasesBySku = HashMap<String, Purchase>()

    /**
     * Has no initial value, so observers see nothing until the first savePurchaseStatuses call,
     * then get the latest value replayed.
     */
    private val purchaseSubject = BehaviorSubject.create<Boolean>()
    val premiumSubject = BehaviorSubject.createDefault(true)
    /**
     * Insertion-ordered purchases bought without an account; an entry leaves only when
     * checkOnServer's server call succeeds.
     */
    private val unvalidatedPurchases = LinkedHashSet<Purchase>()
    val purchasesFlow = MutableStateFlow(listOf<Purchase>())
    /** Where the premium purchase statuses are stored, and the ones known in memory, by product. */
    val purchaseStore: PreferencesNew
        get() = preferences
    val purchases: HashMap<String, Purchase>
        get() = purchasesBySku
    var clientConnected = false
    var placement: String? = null
    val billingClient: BillingClient

    /**
     * The sku and details are read on the calling thread; the save and the report then run on IO.
     * A null purchase skips the save but is still reported, which onUserLoggedIn uses for users
     * who are already premium.
     */
    fun process(purchase: Purchase?) {
        val sku = purchase?.products?.first()
        val productDetail = productDetailsById[sku]
        CoroutineScope(Dispatchers.IO).launch {
            if (purchase != null) {
                preferences.updateSubscriptionData(
                    purchase.orderId,
                    purchase.purchaseToken,
                    sku,
                    productDetail?.title,
                    productDetail?.productType
                )
            }
            PurchaseReporter(this@BillingManager, purchase, productDetail).report(this)
        }
    }

    fun handleInApp(purchase: Purchase) {
        Logger2.debug("[FO] handleInApp: $purchase")
        // Skip purchases that are already known by order id
        if (purchasesFlow.value.any {
                it.orderId == purchase.orderId
            }) {
            return
        }
        // Validation starts before consumption; consumption runs on its own IO coroutine and does
        // not wait for the server's answer.
        checkOnServer(purchase)
        CoroutineScope(Dispatchers.IO).launch {
            consumePurchase(purchase.purchaseToken)
        }
    }

    /**
     * Only PURCHASED purchases are handled; pending ones are ignored here until the listener
     * delivers them again in another state.
     */
    fun handlePurchase(purchase: Purchase) {
        Logger2.debug("[FO] Handle purchase: $purchase")
        val user = familonet.get()
        if (!user.hasAccount()) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                acknowledgePurchase(purchase)
                val purchases = unvalidatedPurchases
                Logger2.debug("[FO] handle unvalidatedPurchases ${purchases.size}")
                // Deduplicates by first product id, so a second purchase of the same product keeps
                // the older entry in the set but still overwrites purchasesBySku.
                if (purchases.isEmpty() || !purchases.any {
                        it.products.first() == purchase.products.first()
                    }) {
                    Logger2.debug("[FO] handle add $purchase")
                    purchases.add(purchase)
                }
                // Recorded locally before any server check, so a user without an account counts as
                // premium straight away.
                purchasesBySku[purchase.products.first()] = purchase
                savePurchaseStatuses()
                process(purchase)
            }
        } else {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                acknowledgePurchase(purchase)
                // With an account, the purchase only goes into purchasesBySku once the server has
                // accepted it.
                checkOnServer(purchase)
            }
        }
    }

    fun acknowledgePurchase(purchase: Purchase) {
        // Skips purchases the store already marks as acknowledged; the result callback is empty,
        // so a failed acknowledgement goes unnoticed here.
        if (!purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { }
        }
    }

    /** Acknowledges the purchase of [purchaseToken] (the upsell onboarding's purchases). */
    fun acknowledgePurchase(purchaseToken: String) {
        // Unlike the overload above, this one does not check isAcknowledged first.
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        ) { }
    }

    fun savePurchaseStatuses() {
        val hasPremium = hasPremium()
        // Emits before persisting, so observers get the new state even if the save is slow.
        purchaseSubject.onNext(hasPremium)
        preferences.savePremiumPurchaseStatuses(purchasesBySku)
    }

    override fun connectClient() {
        // Any exception from startConnection is logged and swallowed, so the constructor and
        // onUserLoggedIn never fail because of it.
        try {
            billingClient.startConnection(TaggedWrapper(this, 13))
        } catch (e: Exception) {
            Logger2.log("[FO] [Billing] connectClient ", e.message, "[FO]")
        }
    }

    /**
     * A null token throws IllegalArgumentException; otherwise the suspend call waits for the
     * store's consume result, which is not checked.
     */
    suspend fun consumePurchase(purchaseToken: String?) {
        if (purchaseToken == null)
            throw IllegalArgumentException("Purchase token must be set")
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient.consumePurchase(consumeParams)
    }

    fun isWeeklyProduct(productId: String): Boolean {
        // Works on the ISO 8601 period of the highest-priced phase; for example "P1W" matches,
        // while "P1M" and "" do not.
        return getRegularBillingPeriod(productId).contains("W")
    }

    fun onUserLoggedIn() {
        // The flag is set even if connectClient swallowed an exception, so this method tries to
        // connect at most once.
        if (!clientConnected) {
            connectClient()
            clientConnected = true
        }
        val user = dataStore.getCurrentUser()
        if (user != null && user.isPremium) {
            process(null)
        } else {
            // A copy is iterated, so removals made by checkOnServer's success callback never
            // change the collection during the loop.
            val purchasesSnapshot: List<Purchase> =
                unvalidatedPurchases.toList()
            Logger2.debug("[FO] onUserLoggedIn unvalidatedPurchases ${purchasesSnapshot.size}")
            purchasesSnapshot.forEach { checkOnServer(it) }
        }
    }

    fun checkOnServer(purchase: Purchase) {
        Logger2.debug("[FO] checkOnServer for purchase: $purchase")
        val sku = purchase.products.first()
        val detail = productDetailsById[sku]
        val packageName = purchase.packageName
        val userId = dataStore.getUserId()
        val request = PurchaseSubscriptionAndroidRequest(
            purchase.orderId,
            packageName,
            null,
            purchase.purchaseToken,
            false,
            purchase.products.first(),
            userId,
        )
        // On success the purchase leaves the pending set and is stored and saved on the main
        // thread. On error it is only logged and stays pending, to be retried at the next login.
        val validateAll = purchaseInteractor.validateAllPurchases(request)
        purchaseInteractor.getDataSingle(validateAll)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger2.debug("[FO] checkOnServer validated ${detail?.productId}")
                unvalidatedPurchases.remove(purchase)
                purchasesBySku[sku] = purchase
                savePurchaseStatuses()
            }, {
                Logger2.debug("[FO] checkOnServer error for $purchase: ${it.message}")
            })
        // Runs right away, without waiting for the server's answer, so the purchase is saved and
        // reported even if validation later fails.
        process(purchase)
    }

    init {
        analytic = (application as FamilonetApplication).appComponent.analyticsDispatcherProvider.get()
        // Loaded before the client connects, so hasPremium reflects earlier purchases before any
        // new store update arrives.
        purchasesBySku.putAll(preferences.loadPremiumPurchaseStatuses())
        val purchasesListener = PurchasesUpdatedListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    purchases?.forEach { purchase ->
                        handlePurchase(purchase)
                    }
                }
            }
        // A device without the Play Store (as under Robolectric) has the store stand-in.
        billingClient = if (!DeviceStoreClient.hasPlayStore(application)) DeviceStoreClient(purchasesListener) else BillingClient.newBuilder(application)
            .setListener(purchasesListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        Log.e("[FO]", "[FO] [Billing] Start initiation of Billing")
        // Called last because it needs billingClient, which is assigned just above.
        connectClient()
    }

    fun getProductDetails(sku: String?): ProductDetails? {
        return productDetailsById[sku]
    }

    fun hasPremium(): Boolean {
        // Any stored purchase counts, whatever its product or state; otherwise the current user's
        // isPremium flag decides, and a missing user means false.
        return purchasesBySku.values.isNotEmpty() || dataStore.getCurrentUser()?.isPremium == true
    }

    fun getFormattedPrice(sku: String): String {
        val details = getProductDetails(sku)
        if (details != null) {
            return if (details.productType == BillingClient.ProductType.INAPP) {
                details.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            } else {
                // The highest-priced phase is taken as the regular price; with phases of 0 and
                // 4,990,000 micros, the 4,990,000 phase's formatted price is returned.
                details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
                    ?.maxByOrNull { it.priceAmountMicros }?.formattedPrice
                    ?: ""
            }
        }
        return ""
    }

    fun getIntroductoryPeriod(sku: String): String {
        val details = getProductDetails(sku)
        if (details != null) {
            // A single pricing phase means there is no introductory period.
            if (details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.size == 1) return ""
            details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.run {
                // Only a free phase counts: for phases (0, "P1W") and (9,990,000, "P1M") the
                // result is "P1W", while a paid intro phase gives "".
                return firstOrNull {
                    it.priceAmountMicros == 0.toLong()
                }?.billingPeriod ?: ""
            }
        }
        return ""
    }

    fun getIntroductoryPrice(sku: String): String {
        val details = getProductDetails(sku)
        if (details != null) {
            if (details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.size == 1) return ""
            details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.run {
                // The cheapest phase's price is returned, so a free trial gives its formatted zero
                // price.
                return minByOrNull {
                    it.priceAmountMicros
                }?.formattedPrice ?: ""
            }
        }
        return ""
    }

    fun getRegularBillingPeriod(sku: String): String {
        val details = getProductDetails(sku)
        if (details != null) {
            details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.run {
                // With a single phase that phase's period is returned; with several, the period of
                // the most expensive one.
                return maxByOrNull { it.priceAmountMicros }?.billingPeriod ?: ""
            }
        }
        return ""
    }

    fun getFreeTrialPeriod(sku: String): String {
        val details = getProductDetails(sku)
        if (details != null) {
            if (details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.size == 1) return ""
            details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.run {
                // Unlike getIntroductoryPeriod, a paid intro phase also counts: for (1,990,000,
                // "P1W") and (9,990,000, "P1M") the result is "P1W".
                return minByOrNull {
                    it.priceAmountMicros
                }?.billingPeriod ?: ""
            }
        }
        return ""
    }

    fun getPriceMicros(sku: String): Long {
        val details = getProductDetails(sku)
        if (details != null) {
            return if (details.productType == BillingClient.ProductType.INAPP)
                details.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
            else {
                // Picks the phase the same way getFormattedPrice does, but returns micros, with 0L
                // when the phase or the details are missing.
                details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
                    ?.maxByOrNull { it.priceAmountMicros }?.priceAmountMicros
                    ?: 0L
            }
        }
        return 0L
    }

    /** The price in micros (the upsell works its shown price out from it). */
    fun getPriceAmount(sku: String): Long = getPriceMicros(sku)

    fun purchase(activity: FragmentActivity, sku: String) {
        // Set before the details check, so the placement changes even when no flow is launched.
        placement = "onboarding"
        val details = getProductDetails(sku)
        if (details != null) {
            val params = if (details.productType == BillingClient.ProductType.INAPP) {
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details)
                    .build()
            } else {
                // Always uses the first offer's token; a subscription with no offer details throws
                // here.
                val token = details.subscriptionOfferDetails!!.first().offerToken
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details)
                    .setOfferToken(token)
                    .build()
            }
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(params)).build()
            // The returned result is ignored; the outcome arrives only through the
            // PurchasesUpdatedListener built in init.
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }

    fun getMonthlyPriceMicros(sku: String): Long {
        // The divisor depends on the first non-zero unit: with years 1 and 48,000,000 micros the
        // result is 48,000,000 / 48 = 1,000,000; with months 3 and 12,000,000 micros it is
        // 12,000,000 / 12 = 1,000,000. A period with no units gives 0.
        val units = TrackingHelper.parsePeriod(getRegularBillingPeriod(sku))
        val priceMicros = getPriceMicros(sku)
        val year = units.years
        return if (year > 0) {
            priceMicros / (year * 48)
        } else if (units.months > 0) {
            priceMicros / (units.months * 4)
        } else if (units.weeks > 0) {
            priceMicros / units.weeks
        } else 0L
    }

    /** The premium state once the purchases make the user premium (not a restore that finds none), for the paywalls to end on. */
    val purchaseCompleted: Flow<Boolean>
        get() = observePurchases().filter { it }.asFlow()

    /**
     * An unknown sku has no details, so it gives false.
     */
    fun isOneTime(sku: String): Boolean =
        getProductDetails(sku)?.productType == BillingClient.ProductType.INAPP

    // The non-payers paywall's names of the product details and the purchase

    fun getPrice(sku: String): String = getFormattedPrice(sku)

    /**
     * The same test as isOneTime: any INAPP product counts.
     */
    fun isLifetime(sku: String): Boolean = isOneTime(sku)

    fun getSubscriptionPeriod(sku: String): String = getRegularBillingPeriod(sku)

    fun getIntroductoryPricePeriod(sku: String): String = getIntroductoryPeriod(sku)

    fun hasActiveSubscription(): Boolean = hasPremium()

    /** The group pager's name for hasPremium(). */
    fun isPremium(): Boolean = hasPremium()

    /** The member list's name for hasPremium(). */
    fun isPremiumActive(): Boolean = hasPremium()

    /** Web users buy on the web, so the profile's premium badge opens no in-app paywall for them. */
    fun isUpgradeBlocked(): Boolean = preferences.isWebUser()

    fun launchFlow(activity: FragmentActivity, sku: String) = purchase(activity, sku)

    /**
     * hide stops callers from pushing values into the subject. distinctUntilChanged means two
     * saves in a row that both report true reach each observer only once.
     */
    fun observePurchases(): Observable<Boolean> {
        return purchaseSubject
            .hide()
            .distinctUntilChanged()
            .doOnError { Logger2.debug("[FO] observePurchases error: ${it.message}") }
            .doOnNext { Logger2.debug("[FO] observePurchases: $it") }
    }
}
