/*
 * Pairs a promocode with its premium packages; serialization goes through the named custom
 * serializer rather than a generated one.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.PromocodeResponseSerializer
import kotlinx.serialization.Serializable
import net.zalmevex.backend.featureflag.dto.PremiumPackage

@Serializable(with = PromocodeResponseSerializer::class)
data class PromocodeResponse(
    val promocode: String,
    val premiumPackages: List<PremiumPackage>,
)
