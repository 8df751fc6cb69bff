/*
 * Holds the request sender's name and email; RequesterSerializer handles encoding.
 */
package net.zalmevex.backend.support.data

import app.support.serializers.RequesterSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RequesterSerializer::class)
data class Requester(
    val name: String,
    val email: String
)
