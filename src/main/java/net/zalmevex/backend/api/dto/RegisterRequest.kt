/*
 * Holds registration input: six required strings and six nullable ones. None have defaults, so
 * callers must pass every field, even when it is null.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.RegisterRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RegisterRequestSerializer::class)
data class RegisterRequest(
    val authId: String,
    val dev: String,
    val email: String?,
    val name: String,
    val lang: String,
    val region: String,
    val tz: String,
    val carrier: String?,
    val mcc: String?,
    val mnc: String?,
    val gender: String?,
    val birthday: String?
)
