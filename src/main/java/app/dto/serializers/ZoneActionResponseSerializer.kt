/*
 * Reads and writes ZoneActionResponse as a three-element structure: a required status string, an
 * optional nullable type string, and an optional results list whose items use
 * ZoneActionResultResponse's serializer. Decoding collects elements into locals in any order,
 * requires status, and turns an absent results into an empty list. Encoding leaves type out while
 * null and results out while empty, unless the format encodes defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.ZoneActionResponse
import net.zalmevex.backend.api.dto.ZoneActionResultResponse

object ZoneActionResponseSerializer : GeneratedSerializer<ZoneActionResponse> {

    /**
     * Indices 0 status, 1 type and 2 results also set the mask bits 1, 2 and 4 used in
     * deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "net.zalmevex.backend.api.dto.ZoneActionResponse",
        generatedSerializer = this,
        elementsCount = 3
    ).apply {
        addElement(
            name = "status",
            isOptional = false
        )
        addElement(
            name = "type",
            isOptional = true
        )
        addElement(
            name = "results",
            isOptional = true
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(), // status
            String.serializer().nullable, // type
            ListSerializer(ZoneActionResultResponse.serializer()) // results
        )

    override fun deserialize(decoder: Decoder): ZoneActionResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Only bit 1, for status, is required; a body with status and results gives 1 + 4 = 5,
        // which passes the check against 0x1.
        var seenMask = 0
        var status: String? = null
        var type: String? = null
        var results: List<ZoneActionResultResponse>? = null
        loop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    status = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 0
                    )
                    seenMask = seenMask or 1
                }
                1 -> {
                    type = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 1,
                        deserializer = String.serializer(),
                        previousValue = type
                    ) as String?
                    seenMask = seenMask or 2
                }
                // results is decoded with a non-nullable list serializer, so once bit 4 is set the
                // list is present.
                2 -> {
                    results = compositeDecoder.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = ListSerializer(ZoneActionResultResponse.serializer()),
                        previousValue = results
                    ) as List<ZoneActionResultResponse>?
                    seenMask = seenMask or 4
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // Closed before the required check so the decoder finishes the object first.
        compositeDecoder.endStructure(descriptor)
        if (seenMask and 0x1 != 0x1) throwMissingFieldException(seenMask, 0x1, descriptor)
        // results is taken only when bit 4 is set, so !! cannot fail; for a body with just status,
        // mask 1, the response gets an empty list.
        return ZoneActionResponse(
            status!!,
            type,
            if (seenMask and 0x4 != 0) results!! else emptyList(),
        )
    }

    override fun serialize(encoder: Encoder, value: ZoneActionResponse) {
        val structureEncoder = encoder.beginStructure(descriptor)
        // status is always emitted because deserialize throws without it.
        structureEncoder.encodeElement(ZoneActionResponseSerializer, 0, value.status)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 1) || value.type != null) structureEncoder.encodeElement(ZoneActionResponseSerializer, 1, value.type)
        // List equality makes any empty list count as the default; such a list is omitted and
        // reads back empty through the mask guard.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 2) || value.results != emptyList<Any>()) structureEncoder.encodeElement(ZoneActionResponseSerializer, 2, value.results)
        structureEncoder.endStructure(descriptor)
    }

}
