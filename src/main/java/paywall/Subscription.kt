/*
 * Display data for one product; every price or label is a UiText, imported under the alias Price.
 */
package paywall

import app.ui.UiText as Price

data class Subscription(
    val productId: String,
    val title: Price,
    val price: Price?,
    val weeklyPrice: Price,
    val badge: Price,
    val discount: Int? = null,
    val pricePerPeriod: Price? = null,
    val isPopular: Boolean = false
)
