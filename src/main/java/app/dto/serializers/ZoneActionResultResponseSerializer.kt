/*
 * Reads and writes ZoneActionResultResponse as a four-element structure: a required status and
 * three optional nullable elements, type, model_id and validation, the last being a map from
 * string keys to string values. Decoding stores each element in a local as the decoder reports it,
 * checks only that status was seen, and passes the rest through as decoded or null. Encoding omits
 * each optional element while it is null unless the format encodes defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import kotlinx.serialization.builtins.MapSerializer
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
import net.zalmevex.backend.api.dto.ZoneActionResultResponse

object ZoneActionResultResponseSerializer : GeneratedSerializer<ZoneActionResultResponse> {

    /**
     * The key model_id maps to the property modelId; the order here fixes indices 0 to 3 and mask
     * bits 1, 2, 4 and 8.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "net.zalmevex.backend.api.dto.ZoneActionResultResponse",
        generatedSerializer = this,
        elementsCount = 4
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
            name = "model_id",
            isOptional = true
        )
        addElement(
            name = "validation",
            isOptional = true
        )
    }

    /**
     * validation uses a nullable MapSerializer with String keys and values, in step with the
     * decoder call for index 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(), // status
            String.serializer().nullable, // type
            String.serializer().nullable, // model_id
            MapSerializer(String.serializer(), String.serializer()).nullable // validation
        )

    override fun deserialize(decoder: Decoder): ZoneActionResultResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Only bit 1 is required; a body with status and validation gives 1 + 8 = 9 and passes.
        var seenMask = 0
        var status: String? = null
        var type: String? = null
        var modelId: String? = null
        var validation: Map<String, String?>? = null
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
                2 -> {
                    modelId = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = String.serializer(),
                        previousValue = modelId
                    ) as String?
                    seenMask = seenMask or 4
                }
                // A null validation in the input and a missing key both leave the map null; only
                // the first sets bit 8.
                3 -> {
                    validation = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 3,
                        deserializer = MapSerializer(String.serializer(), String.serializer()),
                        previousValue = validation
                    ) as Map<String, String?>?
                    seenMask = seenMask or 8
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // Closed before the status check so the decoder finishes the object first.
        compositeDecoder.endStructure(descriptor)
        if (seenMask and 0x1 != 0x1) throwMissingFieldException(seenMask, 0x1, descriptor)
        // status!! cannot fail once the mask check has passed; type, modelId and validation pass
        // through unchanged, and each is null when absent.
        return ZoneActionResultResponse(
            status!!,
            type,
            modelId,
            (validation as Map<String, String>?),
        )
    }

    /**
     * status is always emitted. The three optional elements are emitted only when non-null or when
     * defaults are encoded, and an omitted one decodes back to null.
     */
    override fun serialize(encoder: Encoder, value: ZoneActionResultResponse) {
        val structureEncoder = encoder.beginStructure(descriptor)
        structureEncoder.encodeElement(ZoneActionResultResponseSerializer, 0, value.status)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 1) || value.type != null) structureEncoder.encodeElement(ZoneActionResultResponseSerializer, 1, value.type)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 2) || value.modelId != null) structureEncoder.encodeElement(ZoneActionResultResponseSerializer, 2, value.modelId)
        // A null validation is left out, but an empty map is non-null and is still emitted.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 3) || value.validation != null) structureEncoder.encodeElement(ZoneActionResultResponseSerializer, 3, value.validation)
        structureEncoder.endStructure(descriptor)
    }

}
