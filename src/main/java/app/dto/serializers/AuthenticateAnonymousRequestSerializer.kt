/*
 * Reads and writes an AuthenticateAnonymousRequest as a structure with one required string
 * element, dev, without using the serialization plugin for that class. The descriptor fixes the
 * element's name and index 0. Both deserialize and serialize address the element by that index, so
 * all three must change together. Decoding walks whatever element indices the format reports,
 * records each one in a bitmask, and rejects input that never supplied dev.
 */
@file:OptIn(InternalSerializationApi::class)
// PluginGeneratedSerialDescriptor is only published for plugin-generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest

object AuthenticateAnonymousRequestSerializer : GeneratedSerializer<AuthenticateAnonymousRequest> {
    /**
     * Built once when the object is initialized. The element count of 1 passed to the constructor
     * has to match the number of addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest", this, 1).apply {
            // false marks dev as required, which is why deserialize demands bit 0 before building
            // the result.
            addElement("dev", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): AuthenticateAnonymousRequest {
        val input = decoder.beginStructure(descriptor)
        // Bit 0 is set once dev has been read.
        var seen0 = 0
        var dev: String? = null

        loop@ while (true) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    dev = input.decodeStringElement(this.descriptor, idx)
                    seen0 = seen0 or 1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        // 0x1 is the mask of required elements. For an empty input, seen0 stays 0, so the
        // library's missing-field exception names dev, and the dev!! below is never reached.
        if (seen0 and 0x1 != 0x1) throwMissingFieldException(seen0, 0x1, descriptor)
        return AuthenticateAnonymousRequest(dev!!)
    }

    override fun serialize(encoder: Encoder, value: AuthenticateAnonymousRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeElement(AuthenticateAnonymousRequestSerializer, 0, value.dev)
        output.endStructure(descriptor)
    }
}
