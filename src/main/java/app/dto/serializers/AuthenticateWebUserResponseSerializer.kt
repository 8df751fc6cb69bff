/*
 * Converts AuthenticateWebUserResponse, three strings followed by three longs, to and from a
 * kotlinx.serialization format. All six elements are required, so serialize writes every one of
 * them unconditionally. deserialize accepts them in any order, records each one in a six-bit mask,
 * and refuses to build the response unless all six bits are set. serialize, deserialize and
 * childSerializers all depend on the descriptor's element names and indexes, so a change to one
 * must be made in all of them.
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
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse

object AuthenticateWebUserResponseSerializer : GeneratedSerializer<AuthenticateWebUserResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.AuthenticateWebUserResponse", this, 6).apply {
            addElement("auth_token", false)
            addElement("user_id", false)
            addElement("auth_id", false)
            addElement("started", false)
            addElement("expiration", false)
            // None of the elements is optional, so no field is skipped on write or tolerated as
            // missing on read.
            addElement("lifetime", false)
        }

    override fun serialize(encoder: Encoder, value: AuthenticateWebUserResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeElement(AuthenticateWebUserResponseSerializer, 0, value.authToken)
        composite.encodeElement(AuthenticateWebUserResponseSerializer, 1, value.userId)
        composite.encodeElement(AuthenticateWebUserResponseSerializer, 2, value.authId)
        composite.encodeElement(AuthenticateWebUserResponseSerializer, 3, value.started)
        composite.encodeElement(AuthenticateWebUserResponseSerializer, 4, value.expiration)
        composite.encodeElement(AuthenticateWebUserResponseSerializer, 5, value.lifetime)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AuthenticateWebUserResponse {
        val dec = decoder.beginStructure(descriptor)

        var bitMask0 = 0
        var authToken: String? = null
        var userId: String? = null
        var authId: String? = null
        // The 0L starting values are placeholders, and the mask check guarantees that each long
        // was actually read before the object is built.
        var started: Long = 0L
        var expiration: Long = 0L
        var lifetime: Long = 0L
        // Inside run, dec is the receiver, so the decode calls below go to the structure opened
        // above.
        dec.run {
            var index = 0
            loop@ while (index != CompositeDecoder.DECODE_DONE) {
                index = decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        authToken = decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        userId = decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        authId = decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> {
                        started = decodeLongElement(descriptor, 3)
                        bitMask0 = bitMask0 or 0x8
                    }
                    4 -> {
                        expiration = decodeLongElement(descriptor, 4)
                        bitMask0 = bitMask0 or 0x10
                    }
                    5 -> {
                        lifetime = decodeLongElement(descriptor, 5)
                        bitMask0 = bitMask0 or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // 0x3f sets the six low bits, one for each element 0–5. Example: a body lacking only
        // lifetime gives 0x1f, and 0x1f and 0x3f is 0x1f, so this throws with lifetime listed as
        // missing.
        if (bitMask0 and 0x3f != 0x3f) throwMissingFieldException(bitMask0, 0x3f, descriptor)
        // The arguments follow the descriptor's index order, and the string !! calls are covered
        // by the mask check.
        return AuthenticateWebUserResponse(
            authToken!!,
            userId!!,
            authId!!,
            started,
            expiration,
            lifetime,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order mirrors indexes 0–5: three string serializers, then three long serializers.
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, LongSerializer, LongSerializer, LongSerializer)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
