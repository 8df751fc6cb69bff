/*
 * Serializable paywall entry for one feature, made of four required strings: feature, image,
 * headline and copy.
 */
package net.zalmevex.backend.featureflag.dto

import kotlinx.serialization.Serializable

@Serializable
data class PremiumPaywallContent(
    val feature: String,
    val image: String,
    val headline: String,
    val copy: String
)
