/*
 * Reads and writes FeatureFlagsWrappedResponse, which holds a required status string and an
 * optional, nullable FeatureFlags model delegated to FeatureFlagsSerializer. Decoding collects the
 * elements in any order, tracks which were seen in a bitmask, and rejects input without status,
 * while a missing model becomes null. Encoding always writes status and writes model only when it
 * is non-null or the format asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class)
// The descriptor, the string serializer and the empty serializer array are internal classes of the serialization library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.featureflag

import app.dto.serializers.encodeElement
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.featureflag.dto.FeatureFlags
import net.zalmevex.backend.featureflag.dto.FeatureFlagsWrappedResponse

object FeatureFlagsWrappedResponseSerializer : GeneratedSerializer<FeatureFlagsWrappedResponse> {
    override fun childSerializers(): Array<KSerializer<*>> {
        // The order matches the descriptor indices, with status at 0 and model at 1, and the model
        // serializer is wrapped to accept null.
        return arrayOf<KSerializer<*>>(StringSerializer, FeatureFlagsSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): FeatureFlagsWrappedResponse {
        val beginStructure = decoder.beginStructure(descriptor)
        var reading = true
        var status: String? = null
        var model: FeatureFlags? = null
        var i = 0

        while(reading) {
            val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
            if (decodeElementIndex != -1) {
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex == 1) {
                        // An explicit null in the input and an absent model both end as null.
                        model = beginStructure.decodeNullableSerializableElement(descriptor, 1, FeatureFlagsSerializer, model)
                        i = i or 2
                    } else {
                        throw UnknownFieldException(decodeElementIndex)
                    }
                } else {
                    status = beginStructure.decodeStringElement(descriptor, 0)
                    i = i or 1
                }
            } else {
                reading = false
            }
        }

        beginStructure.endStructure(descriptor)
        // Bit 1 marks status. Example: input holding only model leaves i at 2, and 2 and 1 gives
        // 0, so this throws MissingFieldException before status!! is reached.
        if (i and 0x1 != 0x1) throwMissingFieldException(i, 0x1, descriptor)
        // Past the check, status was set by decodeStringElement, which returns a non-null String,
        // so the !! cannot fail.
        return FeatureFlagsWrappedResponse(status!!, model)
    }

    override fun serialize(encoder: Encoder, value: FeatureFlagsWrappedResponse) {
        val beginStructure = encoder.beginStructure(descriptor)
        beginStructure.encodeElement(FeatureFlagsWrappedResponseSerializer, 0, value.status)
        // Example: a null model with defaults off produces output holding only status.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.model != null) beginStructure.encodeElement(FeatureFlagsWrappedResponseSerializer, 1, value.model)
        beginStructure.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.featureflag.dto.FeatureFlagsWrappedResponse", FeatureFlagsWrappedResponseSerializer, 2).apply {
        // false makes status required, matching the mask check in deserialize.
        addElement("status", false)
        addElement("model", true)
    }
}
