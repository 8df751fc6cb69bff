package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Nests the request under a "message" key in the serialized form.
 */
@Serializable
data class ServerSideLocationRequestMessageEnvelope(
    val message: ServerSideLocationRequestMessage
)
