/*
 * Converts CreateCircleRequest to and from any kotlinx.serialization format as a structure with
 * three elements: title, auto_title and img. The descriptor fixes each element's name and index.
 * childSerializers, deserialize and serialize all depend on that same index order, so reordering
 * one of them without the others breaks the mapping. While decoding, a bit mask records which
 * indices arrived; it is used to require title and to fill in the auto_title default. While
 * encoding, optional elements that still hold their default are skipped unless the encoder asks
 * for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.CreateCircleRequest

@OptIn(InternalSerializationApi::class)
object CreateCircleRequestSerializer : GeneratedSerializer<CreateCircleRequest> {

    /**
     * The indices added here are the ones decodeElementIndex returns and encodeElement receives.
     * Only title is required; auto_title and img may be absent from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.CreateCircleRequest", CreateCircleRequestSerializer, 3).apply {
            addElement("title", isOptional = false) // 0
            addElement("auto_title", isOptional = true) // 1
            addElement("img", isOptional = true) // 2
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        // The array order must match the descriptor indices. img is the only nullable element, so
        // it is the only one wrapped in nullable.
        return arrayOf(
            String.serializer(), // 0, title
            Boolean.serializer(), // 1, autoTitle
            String.serializer().nullable // 2, img
        )
    }

    override fun deserialize(decoder: Decoder): CreateCircleRequest {
        val descriptor = descriptor
        val reader = decoder.beginStructure(descriptor)
        // Bit i is set once element i has been read. For example, reading title and img gives
        // 0b101.
        var seen = 0
        var title: String? = null
        // This value is a placeholder. It reaches the constructor only if bit 0x2 is set, meaning
        // auto_title was actually read.
        var autoTitle = false
        var img: String? = null
        loop@while (true) {
            val index = reader.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@loop
                0 -> title = reader.decodeStringElement(descriptor, index)
                1 -> autoTitle = reader.decodeBooleanElement(descriptor, index)
                // img accepts an explicit null from the input. Its prior value is passed along as
                // the previous value for the decoder.
                2 -> img = reader.decodeNullableSerializableElement(descriptor, index, String.serializer(), img)
                else -> throw UnknownFieldException(index)
            }
            // one bit per element read; the constructor uses it for missing fields and defaults
            seen = seen or (1 shl index)
        }
        reader.endStructure(descriptor)
        // title is the only required element. If the input holds only auto_title, seen is 0b010,
        // the masked value is 0 rather than 0x1, and the missing-field exception names title.
        if (seen and 0x1 != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
        // The title!! cannot fail because bit 0 was checked above. auto_title falls back to false
        // when its bit 0x2 was never set.
        return CreateCircleRequest(title!!, if (seen and 0x2 != 0) autoTitle else false, img)
    }

    override fun serialize(encoder: Encoder, value: CreateCircleRequest) {
        val descriptor = descriptor
        val closer = encoder.beginStructure(descriptor)
        // title has no default, so it is always written.
        closer.encodeElement(CreateCircleRequestSerializer, 0, value.title)
        // auto_title is written only when it is true or when the encoder requests defaults.
        // Decoding the shorter output restores false through the bit check.
        if (closer.shouldEncodeElementDefault(descriptor, 1) || value.autoTitle != false) closer.encodeElement(CreateCircleRequestSerializer, 1, value.autoTitle)
        if (closer.shouldEncodeElementDefault(descriptor, 2) || value.img != null) closer.encodeElement(CreateCircleRequestSerializer, 2, value.img)
        closer.endStructure(descriptor)
    }
}
