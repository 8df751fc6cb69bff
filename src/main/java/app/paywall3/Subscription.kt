/*
 * Describes one purchasable option. Both price aliases are UiText. Trial price, discount and
 * per-period price default to null and isPopular to false.
 */
package app.paywall3

import app.ui.UiText as Price
import app.ui.UiText as PricePerPeriod

data class Subscription(
    val productId: String,
    val title: Price,
    val price: Price?,
    val weeklyPrice: Price?,
    val trialPrice: Price? = null,
    val badge: Price,
    val discount: Int? = null,
    val pricePerPeriod: PricePerPeriod? = null,
    val isPopular: Boolean = false
)
