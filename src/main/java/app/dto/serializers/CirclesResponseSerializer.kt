/*
 * Reads and writes CirclesResponse as a one-element structure in any kotlinx.serialization format,
 * whose single required key, models, holds a list of CircleModel values handled by that type's own
 * serializer. The descriptor fixes the element's name and index 0, childSerializers backs its
 * element descriptor, and deserialize and serialize both address the element by that index.
 * Decoding input without models throws rather than yielding an empty list.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import net.zalmevex.backend.api.dto.CircleModel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.CirclesResponse

object CirclesResponseSerializer : GeneratedSerializer<CirclesResponse> {

    /**
     * Passing this object as generatedSerializer makes the descriptor take its element descriptors
     * from childSerializers, so the two must keep the same order.
     */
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
            ListSerializer(CircleModel.serializer()) // models
        )

    override fun deserialize(decoder: Decoder): CirclesResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 0 marks models as read; a repeated key runs branch 0 again with the earlier list as
        // previousValue and leaves the mask at 1.
        var seenMask = 0
        var models: List<CircleModel>? = null
        loop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    models = compositeDecoder.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = ListSerializer(CircleModel.serializer()),
                        previousValue = models
                    ) as List<CircleModel>?
                    seenMask = seenMask or 1
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // Closing the structure before the required-key check lets the decoder finish the object
        // even when the check then throws.
        compositeDecoder.endStructure(descriptor)
        if (seenMask and 0x1 != 0x1) throwMissingFieldException(seenMask, 0x1, descriptor)
        // The cast holds because passing the check means branch 0 ran, and its list serializer is
        // not nullable.
        return CirclesResponse((models as List<CircleModel>))
    }

    override fun serialize(encoder: Encoder, value: CirclesResponse) {
        val structureEncoder = encoder.beginStructure(descriptor)
        structureEncoder.encodeElement(CirclesResponseSerializer, 0, value.models)
        structureEncoder.endStructure(descriptor)
    }

}
