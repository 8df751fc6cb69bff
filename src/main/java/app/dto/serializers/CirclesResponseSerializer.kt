package app.dto.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.CirclesResponse
import net.zalmevex.backend.api.dto.InvitationAcceptedModelResponse

/**
 * Decodes and encodes CirclesResponse as an object whose single key, "models", is declared
 * required.
 */
object CirclesResponseSerializer : GeneratedSerializer<CirclesResponse> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "net.zalmevex.backend.api.dto.CirclesResponse",
        generatedSerializer = this,
        elementsCount = 1
    ).apply {
        addElement(
            name = "models",
            isOptional = false
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            CirclesResponse.`$childSerializers`[0] // models
        )

    override fun deserialize(decoder: Decoder): CirclesResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers = CirclesResponse.`$childSerializers`
        // Bit 0 is set once "models" is read. The loop never checks that the key arrived; it only
        // passes the mask on to the constructor.
        var seenMask = 0
        var models: List<InvitationAcceptedModelResponse>? = null
        loop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    models = compositeDecoder.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = childSerializers[0],
                        previousValue = models
                    ) as List<InvitationAcceptedModelResponse>?
                    seenMask = seenMask or 1
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // endStructure has to follow the loop so the decoder consumes the end of the object before
        // the DTO is built.
        compositeDecoder.endStructure(descriptor)
        return CirclesResponse(
            seenMask,
            models,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: CirclesResponse) {
        val structureEncoder = encoder.beginStructure(descriptor)
        CirclesResponse.`write$Self$kmp_release`(value, structureEncoder, descriptor)
        structureEncoder.endStructure(descriptor)
    }

}
