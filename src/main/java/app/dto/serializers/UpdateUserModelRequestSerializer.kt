/*
 * Converts UpdateUserModelRequest to and from a kotlinx.serialization format. It has six optional,
 * nullable fields: birthday, name, avatar, tracking, gender and alert. serialize writes a field
 * only when it is non-null or the format encodes defaults. deserialize reads whichever keys
 * appear, in any order, and leaves the rest null. No element is required, so there is no
 * missing-field check, and an empty object yields a request whose fields are all null. Element
 * indexes 0–5 tie together the descriptor, the when branches and childSerializers.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.MapSerializer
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

object UpdateUserModelRequestSerializer : GeneratedSerializer<UpdateUserModelRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.UpdateUserModelRequest", this, 6).apply {
            addElement("birthday", true)
            addElement("name", true)
            addElement("avatar", true)
            addElement("tracking", true)
            addElement("gender", true)
            // All six elements are optional, which is why deserialize ends without calling
            // throwMissingFieldException.
            addElement("alert", true)
        }

    override fun serialize(encoder: Encoder, value: UpdateUserModelRequest) {
        val composite = encoder.beginStructure(descriptor)
        // Example: with name = "Ann", alert = false and every other field null, only name and
        // alert are written. false is still written, because only null is skipped.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.birthday != null) composite.encodeElement(UpdateUserModelRequestSerializer, 0, value.birthday)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.name != null) composite.encodeElement(UpdateUserModelRequestSerializer, 1, value.name)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.avatar != null) composite.encodeElement(UpdateUserModelRequestSerializer, 2, value.avatar)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.tracking != null) composite.encodeElement(UpdateUserModelRequestSerializer, 3, value.tracking)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.gender != null) composite.encodeElement(UpdateUserModelRequestSerializer, 4, value.gender)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.alert != null) composite.encodeElement(UpdateUserModelRequestSerializer, 5, value.alert)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UpdateUserModelRequest {
        val dec = decoder.beginStructure(descriptor)

        var bitMask0 = 0
        var birthday: String? = null
        var name: String? = null
        var avatar: String? = null
        var tracking: Map<String, Boolean>? = null
        var gender: String? = null
        var alert: Boolean? = null
        // run makes dec the receiver, so the decode calls below act on the structure opened above.
        dec.run {
            var index = 0
            loop@ while (index != CompositeDecoder.DECODE_DONE) {
                index = decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        // Each nullable element passes the current value as the previous value. An
                        // explicit null in the input decodes to null, which is the same result as
                        // an absent key.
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
                        // tracking is the only element that is not a scalar, and it is decoded
                        // with a map serializer whose keys are strings.
                        tracking = decodeNullableSerializableElement(
                            descriptor,
                            3,
                            MapSerializer(String.serializer(), String.serializer()) as KSerializer<Map<String, Boolean>>,
                            tracking,
                        )
                        bitMask0 = bitMask0 or 0x8
                    }
                    4 -> {
                        gender = decodeNullableSerializableElement(descriptor, 4, StringSerializer, gender)
                        bitMask0 = bitMask0 or 0x10
                    }
                    5 -> {
                        // alert is decoded as a nullable Boolean through BooleanSerializer.
                        alert = decodeNullableSerializableElement(descriptor, 5, BooleanSerializer, alert)
                        bitMask0 = bitMask0 or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // The arguments follow indexes 0–5, and any field whose key was absent is passed as null.
        return UpdateUserModelRequest(
            birthday,
            name,
            avatar,
            (tracking as Map<String, String>?),
            gender,
            alert,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The entries mirror indexes 0–5, each in nullable form, and index 3 is the map
        // serializer.
        return arrayOf(
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            (MapSerializer(String.serializer(), String.serializer()) as KSerializer<Any>).nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable,
        )
    }

    /**
     * The array is empty because the request has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
