/*
 * Wraps a ServerSideLocationRequestMessage as the single required element "location_request". The
 * inner object is read and written with ServerSideLocationRequestMessageSerializer. The envelope
 * adds only one level of nesting. Defaults and required fields of the inner message are all
 * handled by that serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.ServerSideLocationRequestMessage
import net.zalmevex.backend.api.dto.ServerSideLocationRequestMessageEnvelope

@OptIn(InternalSerializationApi::class)
object ServerSideLocationRequestMessageEnvelopeSerializer :
    GeneratedSerializer<ServerSideLocationRequestMessageEnvelope> {
    /**
     * There is only one element, so the mask that deserialize builds can only be 0 or 1.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "net.zalmevex.backend.api.dto.ServerSideLocationRequestMessageEnvelope",
            this,
            1
        )
            .apply {
                addElement("location_request", isOptional = false)
            }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * The inner serializer object is referenced directly, so the envelope's element entry and its
     * decoding use the same serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ServerSideLocationRequestMessageSerializer
    )

    override fun deserialize(decoder: Decoder): ServerSideLocationRequestMessageEnvelope =
        decoder.beginStructure(descriptor).run {
            // one bit per element index that was read
            var seen = 0
            var locationRequest: ServerSideLocationRequestMessage? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        locationRequest = decodeSerializableElement(
                            descriptor,
                            index,
                            ServerSideLocationRequestMessageSerializer,
                            locationRequest
                        )
                        // Assigning 1 instead of or-ing is enough, because index 0 is the only
                        // bit. If the element repeats, seen stays 1 and the later decoded message
                        // replaces the earlier one.
                        seen = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            // An empty envelope leaves seen = 0 and throws for location_request, so no envelope is
            // ever built with a null message.
            if (seen and 0x1 != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
            ServerSideLocationRequestMessageEnvelope(locationRequest!!)
        }

    override fun serialize(encoder: Encoder, value: ServerSideLocationRequestMessageEnvelope) {
        encoder.beginStructure(descriptor).run {
            // The message property is written at index 0, under the serial name
            // "location_request".
            this.encodeElement(ServerSideLocationRequestMessageEnvelopeSerializer, 0, value.message)
            endStructure(descriptor)
        }
    }
}
