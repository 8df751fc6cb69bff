/*
 * Wraps a single ImageModel under the key "model" and delegates the nested object to
 * ImageModelSerializer in both directions. deserialize reads element 0 through that serializer and
 * records it in a one-bit mask. It builds the response only if the element appeared. serialize
 * writes value.model as the sole element.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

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
import net.zalmevex.backend.api.dto.ImageModel
import net.zalmevex.backend.api.dto.ImageModelResponse

public object ImageModelResponseSerializer : GeneratedSerializer<ImageModelResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ImageModelResponse", this, 1).apply {
        addElement("model", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        // This points straight at ImageModelSerializer, so any change to the ImageModel layout
        // applies here without edits.
        val serializers: Array<KSerializer<*>> = arrayOf(ImageModelSerializer)
        return serializers
    }
    override fun deserialize(decoder: Decoder): ImageModelResponse = let {
        val inputClass: CompositeDecoder = decoder.beginStructure(descriptor)
        var index: Int = -2
        var bitField0: Int = 0
        var local0: ImageModel? = null
        do {
            index = inputClass.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    bitField0 = (bitField0 or 1)
                    val serializer: KSerializer<*> = ImageModelSerializer
                    val old: Any? = local0
                    // decodeSerializableElement is given the earlier local0 as the old value. On
                    // the first read that value is null.
                    val readObject: Any? = inputClass.decodeSerializableElement(descriptor, 0, serializer, old)
                    (readObject as ImageModel?).also {
                        local0 = it
                    }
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
        // An input object with no "model" key leaves bitField0 at 0. Since 0 and 1 is 0, the
        // missing-field error fires instead of the !! on local0.
        if (bitField0 and 0x1 != 0x1) throwMissingFieldException(bitField0, 0x1, descriptor)
        ImageModelResponse(local0!!)
    }
    override fun serialize(encoder: Encoder, value: ImageModelResponse): Unit = let {
        val output = encoder.beginStructure(descriptor)
        val descriptor = descriptor
        output.encodeElement(ImageModelResponseSerializer, 0, value.model)
        output.endStructure(descriptor)
        kotlin.Unit
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        return serializers
    }
}
