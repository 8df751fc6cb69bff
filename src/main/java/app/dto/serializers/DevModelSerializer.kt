/*
 * Serializes DevModel, whose only element, dev, is an optional nullable string. Decoding reads dev
 * if present and builds the model with null when it is absent. There is no missing-field check
 * because no element is required. Encoding omits dev while it is null, unless the encoder asks for
 * defaults to be written.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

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
import net.zalmevex.backend.api.dto.DevModel

@OptIn(InternalSerializationApi::class)
object DevModelSerializer : GeneratedSerializer<DevModel> {


    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.DevModel", DevModelSerializer, 1).apply {
            // dev is optional, so an empty structure still decodes successfully.
            addElement("dev", isOptional = true) // 0
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
             String.serializer().nullable, // 0, dev
        )
    }

    override fun deserialize(decoder: Decoder): DevModel {
        val descriptor = descriptor
        val reader = decoder.beginStructure(descriptor)
        var seen = 0
        // dev stays null if its key never appears, and that null is what the constructor receives.
        var dev: String? = null
        loop@while (true) {
            when (val index = reader.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    // An explicit null in the input is accepted here as well as a string.
                    dev = reader.decodeNullableSerializableElement(descriptor, index, String.serializer(), dev)
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        reader.endStructure(descriptor)
        // No required-element check is made, since the descriptor has no required element.
        return DevModel(dev)
    }

    @Suppress("NAME_SHADOWING")
    override fun serialize(encoder: Encoder, value: DevModel) {
        val descriptor = descriptor
        val closer = encoder.beginStructure(descriptor)
        // A null dev is left out of the output, and decoding that output again yields null, so the
        // value survives a round trip.
        if (closer.shouldEncodeElementDefault(descriptor, 0) || value.dev != null) closer.encodeElement(DevModelSerializer, 0, value.dev)
        closer.endStructure(descriptor)
    }
}
