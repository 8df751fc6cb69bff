@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.UpdateUserModelRequest

/**
 * All six elements are optional. Bits run from 0x1 (birthday) to 0x20 (alert), so a body with only
 * name and alert gives mask 0x22.
 */
object UpdateUserModelRequestSerializer : GeneratedSerializer<UpdateUserModelRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.UpdateUserModelRequest", this, 6).apply {
            addElement("birthday", true)
            addElement("name", true)
            addElement("avatar", true)
            addElement("tracking", true)
            addElement("gender", true)
            addElement("alert", true)
        }

    override fun serialize(encoder: Encoder, value: UpdateUserModelRequest) {
        val composite = encoder.beginStructure(descriptor)
        UpdateUserModelRequest.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UpdateUserModelRequest {
        val dec = decoder.beginStructure(descriptor)
        // The Map serializer for tracking comes from the class's own $childSerializers, so
        // decoding and childSerializers use the same instance.
        val childSerializerArray = UpdateUserModelRequest.`$childSerializers`

        var bitMask0 = 0
        var birthday: String? = null
        var name: String? = null
        var avatar: String? = null
        var tracking: Map<String, Boolean>? = null
        var gender: String? = null
        var alert: Boolean? = null
        // run makes dec the receiver, so the decode calls below need no prefix.
        dec.run {
            var index = 0
            loop@ while (index != CompositeDecoder.DECODE_DONE) {
                index = decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        birthday = decodeNullableSerializableElement(descriptor, 0, StringSerializer, birthday)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        name = decodeNullableSerializableElement(descriptor, 1, StringSerializer, name)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        avatar = decodeNullableSerializableElement(descriptor, 2, StringSerializer, avatar)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> {
                        // The cast is unchecked. It holds only while entry 3 of $childSerializers
                        // handles Map<String, Boolean>.
                        tracking = decodeNullableSerializableElement(
                            descriptor,
                            3,
                            childSerializerArray[3] as KSerializer<Map<String, Boolean>>,
                            tracking,
                        )
                        bitMask0 = bitMask0 or 0x8
                    }
                    4 -> {
                        gender = decodeNullableSerializableElement(descriptor, 4, StringSerializer, gender)
                        bitMask0 = bitMask0 or 0x10
                    }
                    5 -> {
                        // alert is a nullable Boolean, so it is read through BooleanSerializer;
                        // decodeBooleanElement cannot yield null.
                        alert = decodeNullableSerializableElement(descriptor, 5, BooleanSerializer, alert)
                        bitMask0 = bitMask0 or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Arguments follow the element indexes from birthday to alert, then the marker; a field
        // sent as null arrives with its bit set.
        return UpdateUserModelRequest(bitMask0, birthday, name, avatar, tracking, gender, alert, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializerArray = UpdateUserModelRequest.`$childSerializers`
        return arrayOf(
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            (childSerializerArray[3] as KSerializer<Any>).nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable,
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
