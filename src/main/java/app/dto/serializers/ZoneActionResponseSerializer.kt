package app.dto.serializers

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

/**
 * Object with a required "status" key and optional "type" and "results" keys.
 */
object ZoneActionResponseSerializer : GeneratedSerializer<ZoneActionResponse> {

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

    /**
     * Unlike "type", "results" uses the companion's list serializer without .nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(), // status
            String.serializer().nullable, // type
            ZoneActionResponse.`$childSerializers`[2] // results
        )

    override fun deserialize(decoder: Decoder): ZoneActionResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // The table is fetched once, and its entry 2 must stay the serializer for "results".
        val childSerializers = ZoneActionResponse.`$childSerializers`
        var seenMask = 0
        var status: String? = null
        var type: String? = null
        var results: List<ZoneActionResultResponse>? = null
        loop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // "status" is read as a non-null string, so an explicit null fails. If
                    // "status" is missing, bit 0 stays clear.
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
                2 -> {
                    // Non-null list read. If "results" is missing, the local stays null and bit 4
                    // (index 2) stays unset.
                    results = compositeDecoder.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = childSerializers[2],
                        previousValue = results
                    ) as List<ZoneActionResultResponse>?
                    seenMask = seenMask or 4
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // After the mask, the arguments follow element order: status, type, results.
        return ZoneActionResponse(
            seenMask,
            status,
            type,
            results,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: ZoneActionResponse) {
        val structureEncoder = encoder.beginStructure(descriptor)
        ZoneActionResponse.`write$Self$kmp_release`(value, structureEncoder, descriptor)
        structureEncoder.endStructure(descriptor)
    }

}
