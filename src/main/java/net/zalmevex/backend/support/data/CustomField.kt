/*
 * Pairs a numeric field id with its string value; CustomFieldSerializer encodes both.
 */
package net.zalmevex.backend.support.data

import app.support.serializers.CustomFieldSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CustomFieldSerializer::class)
data class CustomField(
    val id: Long,
    val value: String
)
