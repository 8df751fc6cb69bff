/*
 * Serializable premium package record: duration, optional Android and iOS subscription ids, a free
 * flag and a trial value.
 */
package net.zalmevex.backend.featureflag.dto

import kotlinx.serialization.Serializable

@Serializable
data class PremiumPackage(
    val duration: Int,
    val androidSubscriptionId: String? = null,
    val iosSubscriptionId: String? = null,
    val free: Boolean,
    val trial: Int
)
