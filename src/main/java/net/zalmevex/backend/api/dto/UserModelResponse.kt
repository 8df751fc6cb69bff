/*
 * Wraps one UserModel in a serializable object, so its JSON holds the user fields under a "model"
 * key.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class UserModelResponse(
    val model: UserModel
)
