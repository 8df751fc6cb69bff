/*
 * Converts ImageModelRequest to and from a six-element structure: "_id", "height", "width",
 * "creator", "data" and "circles". The strings creator and data are nullable, yet all six elements
 * are marked required, so input must carry each key even when its value is null. deserialize loops
 * over the element indices the decoder returns and reads each one with the matching primitive,
 * nullable or list decoder. It sets a bit per element and checks the full 0x3f mask before calling
 * the constructor. serialize writes all six elements unconditionally, in index order.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.ImageModelRequest

public object ImageModelRequestSerializer : GeneratedSerializer<ImageModelRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ImageModelRequest", this, 6).apply {
        addElement("_id", false)
        addElement("height", false)
        addElement("width", false)
        addElement("creator", false)
        addElement("data", false)
        addElement("circles", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        // The nullable wrappers sit at positions 3 and 4 of the array, matching creator and data
        // in the descriptor. A format can therefore accept null there while the other elements
        // stay non-null.
        val asStrictSerializer: KSerializer<*> = StringSerializer.nullable
        val asStrictSerializer1: KSerializer<*> = StringSerializer.nullable
        val serializers1: Array<KSerializer<*>> = arrayOf(StringSerializer, IntSerializer, IntSerializer, asStrictSerializer, asStrictSerializer1, ListSerializer(String.serializer()))
        return serializers1
    }
    override fun deserialize(decoder: Decoder): ImageModelRequest = let {
        val inputClass: CompositeDecoder = decoder.beginStructure(descriptor)
        var index: Int = -2
        var bitField0: Int = 0
        var local0: String? = null
        var local1: Int = 0
        var local2: Int = 0
        var local3: String? = null
        var local4: String? = null
        var local5: List<Any?>? = null
        do {
            index = inputClass.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    bitField0 = (bitField0 or 1)
                    local0 = inputClass.decodeStringElement(descriptor, 0)
                }
                1 -> {
                    bitField0 = (bitField0 or 2)
                    local1 = inputClass.decodeIntElement(descriptor, 1)
                }
                2 -> {
                    bitField0 = (bitField0 or 4)
                    local2 = inputClass.decodeIntElement(descriptor, 2)
                }
                3 -> {
                    bitField0 = (bitField0 or 8)
                    // The plain StringSerializer is passed to decodeNullableSerializableElement,
                    // which handles the null case itself. The previous local3 is supplied as the
                    // old value.
                    val serializer: KSerializer<*> = StringSerializer
                    val old: Any? = local3
                    val readObjectOrDefault: Any? = inputClass.decodeNullableSerializableElement(descriptor, 3, serializer, old)
                    (readObjectOrDefault as String?).also {
                        local3 = it
                    }
                }
                4 -> {
                    bitField0 = (bitField0 or 16)
                    val serializer1: KSerializer<*> = StringSerializer
                    val old1: Any? = local4
                    val readObjectOrDefault1: Any? = inputClass.decodeNullableSerializableElement(descriptor, 4, serializer1, old1)
                    (readObjectOrDefault1 as String?).also {
                        local4 = it
                    }
                }
                5 -> {
                    bitField0 = (bitField0 or 32)
                    // circles is decoded with a list-of-strings serializer. The earlier list is
                    // handed in as the previous value, so a repeated key passes what was already
                    // read back to the decoder.
                    local5 = inputClass.decodeSerializableElement(descriptor, 5, ListSerializer(String.serializer()), local5) as List<Any?>?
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
        // The mask 0x3f holds one bit per element, from 1 up to 32. Example: input with "creator":
        // null still sets bit 8 and passes. Input that omits "creator" leaves bitField0 at 0x37,
        // so the missing-field error fires.
        if (bitField0 and 0x3f != 0x3f) throwMissingFieldException(bitField0, 0x3f, descriptor)
        // Only local0 and local5 need non-null handling here. creator and data pass through as
        // possibly null, and the mask guarantees that height and width were actually read.
        ImageModelRequest(local0!!, local1, local2, local3, local4, (local5 as List<String>))
    }
    override fun serialize(encoder: Encoder, value: ImageModelRequest): Unit = let {
        val output = encoder.beginStructure(descriptor)
        val descriptor = descriptor
        output.encodeElement(ImageModelRequestSerializer, 0, value.id)
        output.encodeElement(ImageModelRequestSerializer, 1, value.height)
        output.encodeElement(ImageModelRequestSerializer, 2, value.width)
        // creator and data are written even when null, so the output always carries the keys that
        // deserialize requires.
        output.encodeElement(ImageModelRequestSerializer, 3, value.creator)
        output.encodeElement(ImageModelRequestSerializer, 4, value.data)
        output.encodeElement(ImageModelRequestSerializer, 5, value.circles)
        output.endStructure(descriptor)
        kotlin.Unit
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        return serializers
    }
}
