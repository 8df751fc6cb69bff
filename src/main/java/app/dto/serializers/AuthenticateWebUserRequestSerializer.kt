/*
 * Converts AuthenticateWebUserRequest, a pair of required strings named token and dev, to and from
 * a kotlinx.serialization format. serialize writes both elements under the descriptor's names.
 * deserialize reads them in any order and tracks which ones arrived in a two-bit mask. It throws
 * if either is absent, before building the request.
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
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.AuthenticateWebUserRequest

object AuthenticateWebUserRequestSerializer : GeneratedSerializer<AuthenticateWebUserRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.AuthenticateWebUserRequest", this, 2).apply {
            addElement("token", false)
            // Both elements are non-optional, and the 0x3 mask in deserialize enforces this.
            addElement("dev", false)
        }

    override fun serialize(encoder: Encoder, value: AuthenticateWebUserRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeElement(AuthenticateWebUserRequestSerializer, 0, value.token)
        composite.encodeElement(AuthenticateWebUserRequestSerializer, 1, value.dev)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AuthenticateWebUserRequest {
        val dec = decoder.beginStructure(descriptor)

        var bitMask0 = 0
        var token: String? = null
        var dev: String? = null
        var index = 0
        // The loop runs until the decoder reports DECODE_DONE. A repeated key overwrites the
        // earlier value, and any unexpected index throws UnknownFieldException.
        loop@ while (index != CompositeDecoder.DECODE_DONE) {
            index = dec.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    break@loop
                }
                0 -> {
                    token = dec.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    dev = dec.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // Example: if only token is present, the mask is 0x1, and 0x1 and 0x3 is 0x1, so this
        // throws with dev named as missing. Past this line the !! calls below cannot fail.
        if (bitMask0 and 0x3 != 0x3) throwMissingFieldException(bitMask0, 0x3, descriptor)
        return AuthenticateWebUserRequest(token!!, dev!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There are two string serializers, in the same order as indexes 0 and 1.
        return arrayOf(StringSerializer, StringSerializer)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
