/*
 * Converts InviteResponse to and from a structure of "code" (String), "created" (Long), an
 * optional nullable "link" and "expiry" (Long). Three of the elements are required, which the 0xb
 * mask checks after the read loop. link may be missing, in which case it stays null. serialize
 * writes code, created and expiry every time, and writes link only when it is set or the format
 * asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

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
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.InviteResponse

public object InviteResponseSerializer : GeneratedSerializer<InviteResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.InviteResponse", this, 4).apply {
        addElement("code", false)
        addElement("created", false)
        // The true flag makes link the only optional element, which is why its bit is missing from
        // the mask.
        addElement("link", true)
        addElement("expiry", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val asStrictSerializer: KSerializer<*> = StringSerializer.nullable
        // The nullable wrapper at index 2 lets a format accept an explicit null for link.
        val serializers: Array<KSerializer<*>> = arrayOf(StringSerializer, LongSerializer, asStrictSerializer, LongSerializer)
        return serializers
    }
    override fun deserialize(decoder: Decoder): InviteResponse = let {
        val inputClass: CompositeDecoder = decoder.beginStructure(descriptor)
        var index: Int = -2
        var bitField0: Int = 0
        var local0: String? = null
        var local1: Long = 0.toLong()
        // local2 remains null if "link" never appears, and that null goes to the constructor.
        var local2: String? = null
        var local3: Long = 0.toLong()
        do {
            index = inputClass.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    bitField0 = (bitField0 or 1)
                    local0 = inputClass.decodeStringElement(descriptor, 0)
                }
                1 -> {
                    bitField0 = (bitField0 or 2)
                    local1 = inputClass.decodeLongElement(descriptor, 1)
                }
                2 -> {
                    bitField0 = (bitField0 or 4)
                    val serializer: KSerializer<*> = StringSerializer
                    val old: Any? = local2
                    // Reads either null or a string, with the earlier local2 passed as the old
                    // value.
                    val readObjectOrDefault: Any? = inputClass.decodeNullableSerializableElement(descriptor, 2, serializer, old)
                    (readObjectOrDefault as String?).also {
                        local2 = it
                    }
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
        // 0xb is 0b1011: the bits for code, created and expiry, with link's bit 4 left out.
        // Example: input with only code, created and expiry gives 1+2+8 = 11, which passes. Input
        // with code, link and expiry gives 13, and 13 and 11 is 9, so the missing created is
        // reported.
        if (bitField0 and 0xb != 0xb) throwMissingFieldException(bitField0, 0xb, descriptor)
        InviteResponse(local0!!, local1, local2, local3)
    }
    override fun serialize(encoder: Encoder, value: InviteResponse): Unit = let {
        val output = encoder.beginStructure(descriptor)
        val descriptor = descriptor
        output.encodeElement(InviteResponseSerializer, 0, value.code)
        output.encodeElement(InviteResponseSerializer, 1, value.created)
        // A null link is left out unless shouldEncodeElementDefault says defaults are encoded.
        // Output without it still reads back, because link is not in the required mask.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.link != null) output.encodeElement(InviteResponseSerializer, 2, value.link)
        output.encodeElement(InviteResponseSerializer, 3, value.expiry)
        output.endStructure(descriptor)
        kotlin.Unit
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        return serializers
    }
}
