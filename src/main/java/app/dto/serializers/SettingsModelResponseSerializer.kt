/*
 * Converts SettingsModelResponse, a wrapper holding one required element, model, and hands the
 * nested value to SettingsModelSerializer. deserialize passes the decoder to that serializer for
 * index 0 and sets bit 0 in seen0. After the structure closes, it throws a missing-field exception
 * if model never appeared. serialize writes the single element every time.
 */
@file:OptIn(InternalSerializationApi::class)
// PluginGeneratedSerialDescriptor is only published for plugin-generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.SettingsModelResponse

object SettingsModelResponseSerializer : GeneratedSerializer<SettingsModelResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.SettingsModelResponse", this, 1).apply {
            // Required, so input without model fails instead of producing a default settings
            // object.
            addElement("model", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        SettingsModelSerializer,
    )

    override fun deserialize(decoder: Decoder): SettingsModelResponse {
        val input = decoder.beginStructure(descriptor)
        var seen0 = 0
        var model: SettingsModel? = null

        loop@ while (true) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    // The current model is passed as the old value, which is null on the first
                    // read of the element.
                    model = input.decodeSerializableElement(this.descriptor, idx, SettingsModelSerializer, model)
                    seen0 = seen0 or 1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        // For an empty input seen0 is 0, and 0 and 0x1 differs from 0x1. The exception is
        // therefore thrown before model!! could fail with a NullPointerException.
        if (seen0 and 0x1 != 0x1) throwMissingFieldException(seen0, 0x1, descriptor)
        return SettingsModelResponse(model!!)
    }

    override fun serialize(encoder: Encoder, value: SettingsModelResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeElement(SettingsModelResponseSerializer, 0, value.model)
        output.endStructure(descriptor)
    }
}
