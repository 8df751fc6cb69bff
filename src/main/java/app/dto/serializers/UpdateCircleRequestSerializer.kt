/*
 * Converts UpdateCircleRequest to and from a kotlinx.serialization format. Its three fields,
 * title, auto_title and img, are all nullable and optional. serialize leaves out each null field
 * unless the format is set to encode defaults, and deserialize fills in only the keys it sees. No
 * field is required, so an empty object decodes to a request with all three fields null.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.UpdateCircleRequest

object UpdateCircleRequestSerializer : GeneratedSerializer<UpdateCircleRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.UpdateCircleRequest", this, 3).apply {
            addElement("title", true)
            addElement("auto_title", true)
            // Every element is optional, so deserialize has no missing-field check.
            addElement("img", true)
        }

    override fun serialize(encoder: Encoder, value: UpdateCircleRequest) {
        val composite = encoder.beginStructure(descriptor)
        // Example: with title = "A", the other fields null, and defaults not encoded, only the
        // title element is written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.title != null) composite.encodeElement(UpdateCircleRequestSerializer, 0, value.title)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.autoTitle != null) composite.encodeElement(UpdateCircleRequestSerializer, 1, value.autoTitle)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.img != null) composite.encodeElement(UpdateCircleRequestSerializer, 2, value.img)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UpdateCircleRequest {
        val dec = decoder.beginStructure(descriptor)

        var bitMask0 = 0
        var title: String? = null
        var autoTitle: Boolean? = null
        var img: String? = null
        var index = 0
        loop@ while (index != CompositeDecoder.DECODE_DONE) {
            index = dec.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    break@loop
                }
                0 -> {
                    // An explicit null in the input and an absent key both leave title null, so
                    // the built request cannot tell the two cases apart.
                    title = dec.decodeNullableSerializableElement(descriptor, 0, StringSerializer, title)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    // auto_title is decoded through BooleanSerializer as a nullable value, with
                    // the current value passed as the previous one.
                    autoTitle = dec.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, autoTitle)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    img = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, img)
                    bitMask0 = bitMask0 or 0x4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // Fields never seen in the input keep their initial null.
        return UpdateCircleRequest(title, autoTitle, img)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Each entry is the nullable form, matching the nullable property types at indexes 0–2.
        return arrayOf(
            StringSerializer.nullable,
            BooleanSerializer.nullable,
            StringSerializer.nullable,
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
