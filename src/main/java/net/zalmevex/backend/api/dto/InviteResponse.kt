/*
 * Carries an invite's code, creation and expiry values, plus an optional link that defaults to
 * null.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.InviteResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = InviteResponseSerializer::class)
data class InviteResponse(
    val code: String,
    val created: Long,
    val link: String? = null,
    val expiry: Long
)
