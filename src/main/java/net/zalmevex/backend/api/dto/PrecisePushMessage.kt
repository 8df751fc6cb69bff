/*
 * Carries user id, user name, title and description for a push message; all four are required and
 * non-null.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.PrecisePushMessageSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PrecisePushMessageSerializer::class)
data class PrecisePushMessage(
    val userId: String,
    val userName: String,
    val title: String,
    val description: String,
)
