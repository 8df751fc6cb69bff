/*
 * Wraps one user model that may be absent, defaulting to null when omitted.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.OptionalUserModelResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = OptionalUserModelResponseSerializer::class)
data class OptionalUserModelResponse(val model: UserModel? = null)
