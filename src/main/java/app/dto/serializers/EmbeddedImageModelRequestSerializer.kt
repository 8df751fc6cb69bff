/*
 * Converts EmbeddedImageModelRequest to and from a structure with three required elements: _id,
 * height and width. Decoding reads elements in whatever order the format supplies them and sets
 * one bit per index. It then throws a missing-field exception unless all three bits are set, so
 * the placeholder values never reach the constructor. Encoding writes all three elements
 * unconditionally, in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.EmbeddedImageModelRequest

@OptIn(InternalSerializationApi::class)
object EmbeddedImageModelRequestSerializer : GeneratedSerializer<EmbeddedImageModelRequest> {


    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.EmbeddedImageModelRequest", EmbeddedImageModelRequestSerializer, 3).apply {
            // The wire name is _id, while serialize reads the property id.
            addElement("_id", isOptional = false) // 0
            addElement("height", isOptional = false) // 1
            addElement("width", isOptional = false) // 2
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match the descriptor: one string followed by two ints.
        return arrayOf(
             String.serializer(), // 0, id
             Int.serializer(), // 1, height
             Int.serializer() // 2, width
        )
    }

    override fun deserialize(decoder: Decoder): EmbeddedImageModelRequest {
        val descriptor = descriptor
        val reader = decoder.beginStructure(descriptor)
        var seen = 0
        var id: String? = null
        // The 0 values for height and width are placeholders only. The mask check rejects input
        // lacking either element before the constructor runs.
        var height = 0
        var width = 0
        loop@while (true) {
            val index = reader.decodeElementIndex(descriptor)
            when(index) {
                -1 -> break@loop
                // decodeStringElement cannot return null, so id becomes non-null as soon as index
                // 0 is read.
                0 -> id = reader.decodeStringElement(descriptor, index)
                1 -> height = reader.decodeIntElement(descriptor, index)
                2 -> width = reader.decodeIntElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
            // one bit per element read; the constructor uses it for missing fields
            seen = seen or (1 shl index)
        }
        reader.endStructure(descriptor)
        // 0x7 covers bits 0 through 2, so all three elements must be present. For example,
        // {"_id":"a","width":5} gives seen 0b101, and the exception reports height as missing.
        if (seen and 0x7 != 0x7) throwMissingFieldException(seen, 0x7, descriptor)
        // The id!! is safe once bit 0 has passed the mask check.
        return EmbeddedImageModelRequest(id!!, height, width)
    }

    @Suppress("NAME_SHADOWING")
    override fun serialize(encoder: Encoder, value: EmbeddedImageModelRequest) {
        val descriptor = descriptor
        val closer = encoder.beginStructure(descriptor)
        // No element has a default, so all three are always written.
        closer.encodeElement(EmbeddedImageModelRequestSerializer, 0, value.id)
        closer.encodeElement(EmbeddedImageModelRequestSerializer, 1, value.height)
        closer.encodeElement(EmbeddedImageModelRequestSerializer, 2, value.width)
        closer.endStructure(descriptor)
    }
}
