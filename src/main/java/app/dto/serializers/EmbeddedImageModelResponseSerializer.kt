/*
 * Converts EmbeddedImageModelResponse to and from any kotlinx.serialization format as a structure
 * with four fields: "_id" (String), "height" and "width" (Int) and "created" (Long). The
 * descriptor fixes each field's index and serial name. childSerializers lists the element
 * serializers in that same index order, and deserialize and serialize both walk those indices, so
 * all four must change together. Reading records each decoded field in a bit mask and builds the
 * object only when all four bits are set, since no field is optional.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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
import net.zalmevex.backend.api.dto.EmbeddedImageModelResponse

public object EmbeddedImageModelResponseSerializer : GeneratedSerializer<EmbeddedImageModelResponse> {
    /**
     * On the wire the id property is carried under the serial name "_id". The false flags mark
     * every element as required, which the 0xf mask in deserialize mirrors.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.EmbeddedImageModelResponse", this, 4).apply {
        addElement("_id", false)
        addElement("height", false)
        addElement("width", false)
        addElement("created", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = arrayOf(StringSerializer, IntSerializer, IntSerializer, LongSerializer)
        return serializers
    }
    override fun deserialize(decoder: Decoder): EmbeddedImageModelResponse = let {
        val inputClass: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bit n is set when element n is read. The placeholder zeros below never reach the
        // constructor, because the mask check throws first if any bit is missing.
        var bitField0: Int = 0
        var local0: String? = null
        var local1: Int = 0
        var local2: Int = 0
        var local3: Long = 0.toLong()
        var index: Int = -2
        do {
            // The decoder may return elements in any order and may repeat one. A repeat sets the
            // same bit again and overwrites the local. An index of -1 marks the end of the
            // structure.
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
                    local3 = inputClass.decodeLongElement(descriptor, 3)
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
        // Example: input without "width" sets only bits 1, 2 and 8, so bitField0 is 11. Then 11
        // and 15 is 11, not 15, and the missing-field error is thrown before the !! on local0 is
        // reached.
        if (bitField0 and 0xf != 0xf) throwMissingFieldException(bitField0, 0xf, descriptor)
        EmbeddedImageModelResponse(local0!!, local1, local2, local3)
    }
    override fun serialize(encoder: Encoder, value: EmbeddedImageModelResponse): Unit = let {
        val output = encoder.beginStructure(descriptor)
        val descriptor = descriptor
        // Elements are written in the descriptor's index order, with id going out under "_id".
        output.encodeElement(EmbeddedImageModelResponseSerializer, 0, value.id)
        output.encodeElement(EmbeddedImageModelResponseSerializer, 1, value.height)
        output.encodeElement(EmbeddedImageModelResponseSerializer, 2, value.width)
        output.encodeElement(EmbeddedImageModelResponseSerializer, 3, value.created)
        output.endStructure(descriptor)
        kotlin.Unit
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        return serializers
    }
}
