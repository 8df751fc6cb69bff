/*
 * Converts ImageModel to and from a seven-element structure keyed "_id", "creator", "height",
 * "width", "data", "circles" and "created". Only "data" is optional: it is registered with the
 * optional flag, its bit is left out of the required mask, and serialize can skip it when it is
 * null. Every other element must be present on input. Once the mask check succeeds, deserialize
 * passes the decoded locals straight to the constructor. The element order in the descriptor, in
 * childSerializers and in both the read and write code must stay aligned.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.ImageModel

public object ImageModelSerializer : GeneratedSerializer<ImageModel> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ImageModel", this, 7).apply {
        addElement("_id", false)
        addElement("creator", false)
        addElement("height", false)
        addElement("width", false)
        // The true flag marks data as optional. This is the only element with that flag here.
        addElement("data", true)
        addElement("circles", false)
        addElement("created", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val asStrictSerializer: KSerializer<*> = StringSerializer.nullable
        // Position 4 is the nullable string for data, position 5 is the list for circles and
        // position 6 is the Long for created.
        val serializers1: Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, IntSerializer, IntSerializer, asStrictSerializer, ListSerializer(String.serializer()), LongSerializer)
        return serializers1
    }
    override fun deserialize(decoder: Decoder): ImageModel = let {
        val inputClass: CompositeDecoder = decoder.beginStructure(descriptor)
        var index: Int = -2
        var bitField0: Int = 0
        var local0: String? = null
        var local1: String? = null
        var local2: Int = 0
        var local3: Int = 0
        var local4: String? = null
        var local5: List<Any?>? = null
        // local4 starts as null and stays null when "data" is absent. In that case the constructor
        // receives null for data rather than a default.
        var local6: Long = 0.toLong()
        do {
            index = inputClass.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    bitField0 = (bitField0 or 1)
                    local0 = inputClass.decodeStringElement(descriptor, 0)
                }
                1 -> {
                    bitField0 = (bitField0 or 2)
                    local1 = inputClass.decodeStringElement(descriptor, 1)
                }
                2 -> {
                    bitField0 = (bitField0 or 4)
                    local2 = inputClass.decodeIntElement(descriptor, 2)
                }
                3 -> {
                    bitField0 = (bitField0 or 8)
                    local3 = inputClass.decodeIntElement(descriptor, 3)
                }
                4 -> {
                    bitField0 = (bitField0 or 16)
                    val serializer: KSerializer<*> = StringSerializer
                    val old: Any? = local4
                    // Handles an explicit null as well as a string. The old argument carries any
                    // earlier value for a repeated key.
                    val readObjectOrDefault: Any? = inputClass.decodeNullableSerializableElement(descriptor, 4, serializer, old)
                    (readObjectOrDefault as String?).also {
                        local4 = it
                    }
                }
                5 -> {
                    bitField0 = (bitField0 or 32)
                    // This cast is unchecked, and the element type comes from whatever
                    // ListSerializer(String.serializer()) produces.
                    local5 = inputClass.decodeSerializableElement(descriptor, 5, ListSerializer(String.serializer()), local5) as List<Any?>?
                }
                6 -> {
                    bitField0 = (bitField0 or 64)
                    local6 = inputClass.decodeLongElement(descriptor, 6)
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
        // 0x6f is 0b1101111: the bits for elements 0, 1, 2, 3, 5 and 6, with 16 (data) left out.
        // Example: input with every key except data gives bitField0 0x6f, which passes. If
        // "created" is also missing the result is 0x2f, and 0x2f and 0x6f is 0x2f, so the error is
        // thrown.
        if (bitField0 and 0x6f != 0x6f) throwMissingFieldException(bitField0, 0x6f, descriptor)
        // local0, local1 and local5 are certain to be set here, because their bits are in the mask
        // that was just checked.
        ImageModel(local0!!, local1!!, local2, local3, local4, (local5 as List<String>), local6)
    }
    override fun serialize(encoder: Encoder, value: ImageModel): Unit = let {
        val output = encoder.beginStructure(descriptor)
        val descriptor = descriptor
        output.encodeElement(ImageModelSerializer, 0, value.id)
        output.encodeElement(ImageModelSerializer, 1, value.creator)
        output.encodeElement(ImageModelSerializer, 2, value.height)
        output.encodeElement(ImageModelSerializer, 3, value.width)
        // data is written when it is non-null or when the format asks for defaults to be encoded.
        // Otherwise a null data is omitted, which deserialize accepts because its bit is not
        // required.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.data != null) output.encodeElement(ImageModelSerializer, 4, value.data)
        output.encodeElement(ImageModelSerializer, 5, value.circles)
        output.encodeElement(ImageModelSerializer, 6, value.created)
        output.endStructure(descriptor)
        kotlin.Unit
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        return serializers
    }
}
