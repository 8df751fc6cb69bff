package app.upsell

import com.android.billingclient.api.Purchase

/**
 * A product offered by the upsell onboarding: its id, title and subtitle texts, icons (the
 * selected one apart), store price and shown price, discount badge, the features it unlocks and
 * its purchase once made.
 */
data class UpsellProduct(
    val id: String,
    val titleRes: Int = 0,
    val subtitleRes: Int? = null,
    val icon: Int = 0,
    val selectedIcon: Int = 0,
    val price: String? = null,
    val priceLabel: String = "",
    val badge: Int = 0,
    val features: UpsellFeature = UpsellFeature.All,
    val purchase: Purchase? = null
)
