/*
 * Reads and writes ImageModelsResponse as a structure with one required element, "models", which
 * holds a list of ImageModel. The list serializer is built from ImageModel.serializer(), both in
 * childSerializers and again in deserialize. The decoded list is stored untyped and cast back to
 * List<ImageModel> when the response is built. serialize writes the list as the single element at
 * index 0.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import net.zalmevex.backend.api.dto.ImageModel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.ImageModelsResponse

public object ImageModelsResponseSerializer : GeneratedSerializer<ImageModelsResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ImageModelsResponse", this, 1).apply {
        addElement("models", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers1: Array<KSerializer<*>> = arrayOf(ListSerializer(ImageModel.serializer()))
        return serializers1
    }
    override fun deserialize(decoder: Decoder): ImageModelsResponse = let {
        val inputClass: CompositeDecoder = decoder.beginStructure(descriptor)
        var index: Int = -2
        var bitField0: Int = 0
        var local0: List<Any?>? = null
        do {
            index = inputClass.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    bitField0 = (bitField0 or 1)
                    // A new ListSerializer is created on each read, and the earlier local0 is
                    // passed in as the previous value.
                    local0 = inputClass.decodeSerializableElement(descriptor, 0, ListSerializer(ImageModel.serializer()), local0) as List<Any?>?
                }
                -1 -> {
                    break
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        } while (true)
        inputClass.endStructure(descriptor)
        // Input with no "models" key leaves bitField0 at 0 and throws here. An empty list still
        // sets the bit and passes.
        if (bitField0 and 0x1 != 0x1) throwMissingFieldException(bitField0, 0x1, descriptor)
        // The cast is unchecked, so the element type depends on ImageModel.serializer() having
        // produced the items.
        ImageModelsResponse((local0 as List<ImageModel>))
    }
    override fun serialize(encoder: Encoder, value: ImageModelsResponse): Unit = let {
        val output = encoder.beginStructure(descriptor)
        val descriptor = descriptor
        output.encodeElement(ImageModelsResponseSerializer, 0, value.models)
        output.endStructure(descriptor)
        kotlin.Unit
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        return serializers
    }
}
