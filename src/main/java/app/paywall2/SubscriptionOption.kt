/*
 * Describes one subscription offer for display: product id, title, optional prices, badge,
 * optional discount, optional per-period price and a popularity flag. Price and PricePerPeriod are
 * both import aliases of app.ui.UiText, so every text field has that same type. Equality covers
 * every field.
 */
package app.paywall2

import app.ui.UiText as Price
import app.ui.UiText as PricePerPeriod

class SubscriptionOption(
    val productId: String,
    val title: Price,
    val price: Price?,
    val weeklyPrice: Price?,
    val trialPrice: Price? = null,
    val badge: Price,
    val discount: Int? = null,
    val pricePerPeriod: PricePerPeriod? = null,
    val isPopular: Boolean = false
) {
    /**
     * Every field takes part, so two options with the same productId still differ when any text,
     * the discount or the flag differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionOption) return false
        if (productId != other.productId) return false
        if (title != other.title) return false
        if (price != other.price) return false
        if (weeklyPrice != other.weeklyPrice) return false
        if (trialPrice != other.trialPrice) return false
        if (badge != other.badge) return false
        if (discount != other.discount) return false
        if (pricePerPeriod != other.pricePerPeriod) return false
        return isPopular == other.isPopular
    }

    /**
     * Folds the fields in the same order as equals as 31 * result + hash, with each null optional
     * field counting as 0, so equal options get equal hashes.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (weeklyPrice?.hashCode() ?: 0)
        result = 31 * result + (trialPrice?.hashCode() ?: 0)
        result = 31 * result + badge.hashCode()
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + (pricePerPeriod?.hashCode() ?: 0)
        result = 31 * result + isPopular.hashCode()
        return result
    }

    override fun toString(): String {
        return "Subscription(productId=$productId, title=$title, price=$price, weeklyPrice=$weeklyPrice, trialPrice=$trialPrice, badge=$badge, discount=$discount, pricePerPeriod=$pricePerPeriod, isPopular=$isPopular)"
    }
}
