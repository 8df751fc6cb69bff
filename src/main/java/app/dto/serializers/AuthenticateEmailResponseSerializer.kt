/*
 * Reads and writes AuthenticateEmailResponse through kotlinx.serialization using five named
 * elements: email, auth_id, account_exists, user and provider. serialize emits them in index order
 * and skips a null user unless the format encodes defaults. deserialize accepts them in any order
 * and sets one bit per index it sees. It then checks the required bits before constructing the
 * object. Only user is optional, and every other field must be present in the input.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.AuthenticateEmailResponse

object AuthenticateEmailResponseSerializer : GeneratedSerializer<AuthenticateEmailResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.AuthenticateEmailResponse", this, 5).apply {
            addElement("email", false)
            addElement("auth_id", false)
            addElement("account_exists", false)
            // user is the optional element at index 3, so its bit 0x8 is left out of the required
            // mask below.
            addElement("user", true)
            addElement("provider", false)
        }

    override fun serialize(encoder: Encoder, value: AuthenticateEmailResponse) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeElement(AuthenticateEmailResponseSerializer, 0, value.email)
        composite.encodeElement(AuthenticateEmailResponseSerializer, 1, value.authId)
        composite.encodeElement(AuthenticateEmailResponseSerializer, 2, value.accountExists)
        // A null user is omitted unless the format is configured to encode defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.user != null) composite.encodeElement(AuthenticateEmailResponseSerializer, 3, value.user)
        composite.encodeElement(AuthenticateEmailResponseSerializer, 4, value.provider)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AuthenticateEmailResponse {
        val dec = decoder.beginStructure(descriptor)

        var bitMask0 = 0
        var email: String? = null
        var authId: String? = null
        // false is only a placeholder, because the required-field check below throws before it
        // could be used if account_exists never arrived.
        var accountExists: Boolean = false
        var user: String? = null
        var provider: String? = null
        var index = 0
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
                    authId = dec.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    accountExists = dec.decodeBooleanElement(descriptor, 2)
                    bitMask0 = bitMask0 or 0x4
                }
                3 -> {
                    // The current value is passed in as the previous value, and the result may be
                    // null when the input holds an explicit null.
                    user = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, user)
                    bitMask0 = bitMask0 or 0x8
                }
                4 -> {
                    provider = dec.decodeStringElement(descriptor, 4)
                    bitMask0 = bitMask0 or 0x10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // 0x17 is 0x1 + 0x2 + 0x4 + 0x10, the bits of every element except user. Example: a body
        // with every key but provider yields 0x0f, and 0x0f and 0x17 is 0x07, so this throws with
        // provider named as missing.
        if (bitMask0 and 0x17 != 0x17) throwMissingFieldException(bitMask0, 0x17, descriptor)
        return AuthenticateEmailResponse(email!!, authId!!, accountExists, user, provider!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = StringSerializer
        // One StringSerializer reference is reused. The array order mirrors indexes 0–4, with
        // BooleanSerializer at index 2 and the nullable form at index 3.
        return arrayOf(stringSerializer, stringSerializer, BooleanSerializer, stringSerializer.nullable, stringSerializer)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
