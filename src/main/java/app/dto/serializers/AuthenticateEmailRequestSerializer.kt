/*
 * Converts AuthenticateEmailRequest to and from a structured format such as JSON through the
 * kotlinx.serialization encoder and decoder API. The descriptor fixes four element names and their
 * indexes. serialize writes the elements by those indexes. deserialize reads elements in whatever
 * order the input gives them, records each index it sees in a bit mask, and builds the object only
 * after checking that mask. email, dev and code are required, while auth_id may be absent or null.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.AuthenticateEmailRequest

object AuthenticateEmailRequestSerializer : GeneratedSerializer<AuthenticateEmailRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.AuthenticateEmailRequest", this, 4).apply {
            addElement("email", false)
            addElement("dev", false)
            addElement("code", false)
            // auth_id is marked optional, so it is the only element whose absence does not make
            // deserialize throw.
            addElement("auth_id", true)
        }

    override fun serialize(encoder: Encoder, value: AuthenticateEmailRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeElement(AuthenticateEmailRequestSerializer, 0, value.email)
        composite.encodeElement(AuthenticateEmailRequestSerializer, 1, value.dev)
        composite.encodeElement(AuthenticateEmailRequestSerializer, 2, value.code)
        // auth_id is written only when it is non-null or the format asks for defaults to be
        // encoded, so a null value is normally left out of the output.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.authId != null) composite.encodeElement(AuthenticateEmailRequestSerializer, 3, value.authId)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AuthenticateEmailRequest {
        val dec = decoder.beginStructure(descriptor)

        var bitMask0 = 0
        var email: String? = null
        var dev: String? = null
        var code: String? = null
        var authId: String? = null
        var index = 0
        // Indexes come from the input, so a key may repeat, and a later string simply overwrites
        // the earlier one. Any index other than 0–3 or DECODE_DONE throws UnknownFieldException.
        loop@ while (index != CompositeDecoder.DECODE_DONE) {
            index = dec.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    break@loop
                }
                0 -> {
                    email = dec.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    dev = dec.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    code = dec.decodeStringElement(descriptor, 2)
                    bitMask0 = bitMask0 or 0x4
                }
                3 -> {
                    authId = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, authId)
                    bitMask0 = bitMask0 or 0x8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // 0x7 covers the bits for email, dev and code. Example: an input with only email and code
        // gives mask 0x5, and 0x5 and 0x7 is 0x5, not 0x7, so this throws with dev named as
        // missing. auth_id's bit 0x8 is not checked.
        if (bitMask0 and 0x7 != 0x7) throwMissingFieldException(bitMask0, 0x7, descriptor)
        // The !! calls cannot fail here, because the mask check above has proved that all three
        // required fields were decoded.
        return AuthenticateEmailRequest(email!!, dev!!, code!!, authId)
    }

    /**
     * The order must match the element indexes in the descriptor, and auth_id uses the nullable
     * form.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer.nullable,
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
