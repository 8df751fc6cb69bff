/*
 * Serializes AuthenticationModel as a structure of two nullable strings, auth_id and user, and
 * both are required. Deserialization reads elements in whatever order the decoder yields them and
 * marks each one in a bit mask. After the structure closes, it fails if either bit is missing.
 * Serialization writes both elements by index through the encodeElement helper.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.circles

import app.dto.serializers.encodeElement
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.interactor.AuthenticationModel

object AuthenticationModelSerializer : GeneratedSerializer<AuthenticationModel> {
    override val descriptor: SerialDescriptor = run {
        // The element count of 2 must match the indices 0 and 1 used in deserialize and serialize.
        val serialClassDesc = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.interactor.AuthenticationModel", this, 2)
        // Passing false marks the element as not optional, so an absent key is an error rather
        // than a default.
        serialClassDesc.addElement("auth_id", false)
        serialClassDesc.addElement("user", false)
        serialClassDesc
    }

    /**
     * Both are nullable, so an explicit null value counts as present and sets its bit.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable,
            String.serializer().nullable)

    override fun deserialize(decoder: Decoder): AuthenticationModel {
        val refDesc = this.descriptor
        val input = decoder.beginStructure(refDesc)
        var index: Int
        var readAll = true
        // Bit mask of the elements that were read
        var seen = 0
        var previousString: String? = null
        var user: String? = null
        while (readAll) {
            index = input.decodeElementIndex(refDesc)
            when (index) {
                -1 -> readAll = false
                0 -> {
                    previousString = input.decodeNullableSerializableElement(refDesc, 0, String.serializer(), previousString)
                    seen = seen or 1
                }
                1 -> {
                    user = input.decodeNullableSerializableElement(refDesc, 1, String.serializer(), user)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(refDesc)
        // Example: input with only auth_id leaves seen at 1, and 1 and 3 is 1, so the exception
        // reports user as missing.
        if (seen and 0x3 != 0x3) throwMissingFieldException(seen, 0x3, descriptor)
        // The value read at index 0, auth_id, is the first constructor argument.
        return AuthenticationModel(previousString, user)
    }

    override fun serialize(encoder: Encoder, value: AuthenticationModel) {
        val encoderDesc = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(encoderDesc)
        output.encodeElement(AuthenticationModelSerializer, 0, value.authId)
        output.encodeElement(AuthenticationModelSerializer, 1, value.user)
        output.endStructure(encoderDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
