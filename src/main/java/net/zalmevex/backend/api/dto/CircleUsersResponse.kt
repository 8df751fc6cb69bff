package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * The JSON key must be "models". Decoding fails if it is missing, since there is no default.
 */
@Serializable
data class CircleUsersResponse(val models: List<UserModel>)
