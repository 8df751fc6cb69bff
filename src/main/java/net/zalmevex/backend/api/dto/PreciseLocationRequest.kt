/*
 * Carries a nullable user id for a precise location request; being a plain class, equality is by
 * reference.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.PreciseLocationRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PreciseLocationRequestSerializer::class)
class PreciseLocationRequest(
    val userId: String?,
)
