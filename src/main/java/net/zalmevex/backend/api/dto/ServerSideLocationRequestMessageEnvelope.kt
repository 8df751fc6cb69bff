/*
 * Wraps a single location request message in an outer envelope, which its own custom serializer
 * encodes.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ServerSideLocationRequestMessageEnvelopeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ServerSideLocationRequestMessageEnvelopeSerializer::class)
data class ServerSideLocationRequestMessageEnvelope(
    val message: ServerSideLocationRequestMessage
)
