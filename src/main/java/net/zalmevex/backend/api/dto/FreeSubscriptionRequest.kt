/*
 * Pairs a user with a promocode as one request value.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.FreeSubscriptionRequestSerializer
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes and decodes this type with the named custom serializer instead of
 * a generated one.
 */
@Serializable(with = FreeSubscriptionRequestSerializer::class)
data class FreeSubscriptionRequest(
    val user: String,
    val promocode: String,
)
