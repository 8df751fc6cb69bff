/*
 * Wraps a single ZoneModel under the required element model. All of the zone's fields are handed
 * to ZoneModelSerializer, so its own checks and defaults apply to the nested value. Decoding
 * throws a missing-field exception when model never appears. Encoding always writes model.
 */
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
import net.zalmevex.backend.api.dto.ZoneModel
import net.zalmevex.backend.api.dto.ZoneModelResponse

@OptIn(InternalSerializationApi::class)
object ZoneModelResponseSerializer : GeneratedSerializer<ZoneModelResponse> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ZoneModelResponse", ZoneModelResponseSerializer, 1).apply {
            // model is the only element and is required.
            addElement("model", isOptional = false) // 0
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            ZoneModelSerializer, // 0, model
        )
    }

    override fun deserialize(decoder: Decoder): ZoneModelResponse {
        val descriptor = descriptor
        val reader = decoder.beginStructure(descriptor)
        var seen = 0
        // model stays null until index 0 is read.
        var model: ZoneModel? = null
        loop@
        while (true) {
            when (val index = reader.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    model = reader.decodeSerializableElement(descriptor, index, ZoneModelSerializer, model)
                    // With one element at index 0, setting seen to 1 marks it as read. A bit OR
                    // would give the same value.
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        reader.endStructure(descriptor)
        // Without a model key, seen stays 0, the check fails, and the exception names model.
        if (seen and 0x1 != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
        // The model!! is covered by the mask check above.
        return ZoneModelResponse(model!!)
    }

    @Suppress("NAME_SHADOWING")
    override fun serialize(encoder: Encoder, value: ZoneModelResponse) {
        val descriptor = descriptor
        val closer = encoder.beginStructure(descriptor)
        // model has no default, so it is written on every call.
        closer.encodeElement(ZoneModelResponseSerializer, 0, value.model)
        closer.endStructure(descriptor)
    }
}
