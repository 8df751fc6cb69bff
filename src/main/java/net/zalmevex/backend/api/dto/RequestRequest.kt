/*
 * Holds creator, name and recipient strings plus a circles list, which the type allows to be
 * empty.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.RequestRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RequestRequestSerializer::class)
data class RequestRequest(
    val circles: List<String>,
    val creator: String,
    val name: String,
    val recipient: String
)
