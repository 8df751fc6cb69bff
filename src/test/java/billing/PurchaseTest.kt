package billing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A Play purchase goes to the server check (purchase/subscription/android/ on the backend
 * stand-in): a verified one gives the premium flag, kept in the preferences; one the server does
 * not verify gives nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest : BillingTest() {

    private val year = "com.zalmevex.andryear5999ntterpr"
    private val week = "com.zalmevex.andrweek1199t3introterpr"

    private fun premiumProducts() = app.appComponent.preferencesNewProvider.get().loadPremiumPurchaseStatuses().keys

    @Test
    fun aVerifiedPurchaseGivesPremium() {
        signUp("Ann")
        assertFalse(billing.hasPremium())
        pay(year)

        assertEquals(setOf(year), premiumProducts())
    }

    @Test
    fun aPurchaseTheServerDoesNotVerifyGivesNothing() {
        signUp("Ann")
        billing.handlePurchase(purchase(week, "not-paid"))
        pay(year)
        settle()
        assertEquals(setOf(year), premiumProducts())
    }
}
