package billing

import app.billing.retryWithBackoff
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The store TaggedWrapper kind 13 connects and queries: the app's BillingManager. */
typealias BillingRepository = app.billing.BillingManager

/** The product-details and purchases answers of a query (BillingResponseHandler by kind). */
typealias ProductsCallback = app.billing.BillingResponseHandler

/** The Play Billing connection's state: 1 once a setup has finished with OK. */
object BillingState {
    @JvmField
    val connectionState = AtomicInteger(0)
}

/** The subscriptions the app sells whatever the remote paywall configs name. */
enum class SubscriptionPlan(val productId: String) {
    MONTHLY("com.zalmevex.andrmonth1999ntterpr"),
    WEEKLY_INTRO("com.zalmevex.andrweek1199t3introterpr"),
    WEEKLY_INTRO_REDUCED("com.zalmevex.andrweek799t3introterpr"),
    YEARLY("com.zalmevex.andryear5999ntterpr")
}

/** The reconnect after a lost billing service: [listener] (the store's connectClient) with backoff. */
class ConnectTask(val listener: () -> Any?, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        retryWithBackoff { listener() }
    }
}
