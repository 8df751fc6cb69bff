package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegisterResponse(
    val userId: String,
    val userModel: UserModel
)
