package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * You must ensure that both response and response model are up-to-date with your back-end structure!!!!!
 */
@Serializable
data class UserModel(
    val id: String,
    val circles: List<String>,
    val tracking: Map<String, String>,
    val name: String,
    val modelVersion: Long = -1,
    val avatar: String? = null,
    val alert: Boolean,
    val type: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val birthday: String? = null,
    val gender: String? = null,
    val premium: Boolean = false,
    val upsell: Int = 0,
    val registered: Long? = null,
    val premiumExpires: Long? = null,
    val on: Boolean? = null,
)
