/*
 * Converts AuthenticateAnonymousResponse to and from a three-element structure: auth_id and
 * account_exists are required, and user is optional and may be null. deserialize loops over the
 * element indices the decoder yields, keeps each value in a local, and sets one bit per index in
 * seen0. After the structure ends, it checks the required bits before constructing the response.
 * serialize writes the two required elements every time, and writes user only when it is non-null
 * or the encoder asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
// PluginGeneratedSerialDescriptor is only published for plugin-generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse

object AuthenticateAnonymousResponseSerializer : GeneratedSerializer<AuthenticateAnonymousResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse", this, 3).apply {
            addElement("auth_id", false)
            addElement("account_exists", false)
            // true makes user optional, so it is left out of the required mask 0x3, and decoding
            // succeeds without it.
            addElement("user", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    /**
     * Entries follow the element indices. user uses the nullable string serializer, so an explicit
     * null is accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Boolean.serializer(),
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): AuthenticateAnonymousResponse {
        val input = decoder.beginStructure(descriptor)
        var seen0 = 0
        var authId: String? = null
        // false is only a placeholder. The required-field check ensures accountExists was read
        // before it is used.
        var accountExists = false
        var user: String?
        user = null

        loop@ while (true) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    authId = input.decodeStringElement(this.descriptor, idx)
                    seen0 = seen0 or 1
                }
                1 -> {
                    accountExists = input.decodeBooleanElement(this.descriptor, idx)
                    seen0 = seen0 or 2
                }
                2 -> {
                    // The current value is passed as the old value; this only matters if the
                    // format reports the same index twice.
                    user = input.decodeNullableSerializableElement(this.descriptor, idx, String.serializer(), user)
                    seen0 = seen0 or 4
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        // 0x3 covers bits 0 and 1. Example: input with only auth_id gives seen0 = 1, and 1 and 3 =
        // 1, which is not 3, so the missing-field exception names account_exists.
        if (seen0 and 0x3 != 0x3) throwMissingFieldException(seen0, 0x3, descriptor)
        return AuthenticateAnonymousResponse(authId!!, accountExists, user)
    }

    override fun serialize(encoder: Encoder, value: AuthenticateAnonymousResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeElement(AuthenticateAnonymousResponseSerializer, 0, value.authId)
        output.encodeElement(AuthenticateAnonymousResponseSerializer, 1, value.accountExists)
        // A null user is skipped unless the encoder encodes defaults. This matches the null that
        // deserialize falls back to when user is absent.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.user != null) output.encodeElement(AuthenticateAnonymousResponseSerializer, 2, value.user)
        output.endStructure(descriptor)
    }
}
