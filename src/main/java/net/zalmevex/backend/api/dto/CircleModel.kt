/*
 * Describes a circle by id, creator and title; when missing, img falls back to null, and autoTitle
 * and premium fall back to false.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class CircleModel(
    val id: String,
    val creator: String,
    val title: String,
    val img: String? = null,
    val autoTitle: Boolean? = false,
    val premium: Boolean = false
)
