package billing

import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A Play purchase goes to the server check (purchase/subscription/android/ on the backend
 * stand-in): a verified one is acknowledged, gives the premium flag, kept in the preferences, and
 * its attribution is reported; one the server does not verify gives nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest : BillingTest() {

    private val year = "com.zalmevex.andryear5999ntterpr"
    private val week = "com.zalmevex.andrweek1199t3introterpr"

    private fun premiumProducts() = app.appComponent.preferencesNewProvider.get().loadPremiumPurchaseStatuses().keys

    @Test
    fun aVerifiedPurchaseIsAcknowledgedGivesPremiumAndIsReported() {
        signUp("Ann")
        assertFalse(billing.hasPremium())
        val token = pay(year)

        assertEquals(setOf(year), premiumProducts())
        assertEquals(listOf(token), store.acknowledged)
        val report = await { backend.state.purchaseAttributions.firstOrNull { it["purchase_token"]?.jsonPrimitive?.content == token } }
        assertEquals(year, report["product_id"]?.jsonPrimitive?.content)
    }

    @Test
    fun aPurchaseTheServerDoesNotVerifyGivesNothing() {
        signUp("Ann")
        buy(week, "not-paid")
        pay(year)
        settle()
        assertEquals(setOf(year), premiumProducts())
    }
}
