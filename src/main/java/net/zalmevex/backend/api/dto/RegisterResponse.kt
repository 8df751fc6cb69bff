/*
 * Pairs a user id string with a UserModel as one registration result.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.RegisterResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RegisterResponseSerializer::class)
data class RegisterResponse(
    val userId: String,
    val userModel: UserModel
)
