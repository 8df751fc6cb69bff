/*
 * Converts SessionResponse to and from a structure of four required elements: auth_token as a
 * string, and started, expiration and lifetime as longs. The descriptor, childSerializers and the
 * when branches in deserialize all use the same index order, 0 to 3, so reordering one means
 * reordering the others. deserialize records each element it reads as one bit in seen0 and will
 * not build a response until all four bits are set. serialize writes all four elements every time.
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
import net.zalmevex.backend.api.dto.SessionResponse

object SessionResponseSerializer : GeneratedSerializer<SessionResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.SessionResponse", this, 4).apply {
            addElement("auth_token", false)
            addElement("started", false)
            addElement("expiration", false)
            // All four elements are marked required, which gives the mask 0xf checked at the end
            // of deserialize.
            addElement("lifetime", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Long.serializer(),
        Long.serializer(),
        Long.serializer(),
    )

    override fun deserialize(decoder: Decoder): SessionResponse {
        val input = decoder.beginStructure(descriptor)
        var seen0 = 0
        var authToken: String? = null
        // The 0L starting values are never returned. The mask check throws before a partly read
        // response can be built.
        var started = 0L
        var expiration = 0L
        var lifetime = 0L

        loop@ while (true) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    authToken = input.decodeStringElement(this.descriptor, idx)
                    seen0 = seen0 or 1
                }
                1 -> {
                    started = input.decodeLongElement(this.descriptor, idx)
                    seen0 = seen0 or 2
                }
                2 -> {
                    expiration = input.decodeLongElement(this.descriptor, idx)
                    seen0 = seen0 or 4
                }
                3 -> {
                    lifetime = input.decodeLongElement(this.descriptor, idx)
                    // Bit values double with the index: 1, 2, 4 and 8 for indices 0 to 3.
                    seen0 = seen0 or 8
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(this.descriptor)
        // Example: input lacking lifetime leaves seen0 = 7. 7 and 0xf = 7, which is not 0xf, so
        // the missing-field exception is thrown and lists the absent element.
        if (seen0 and 0xf != 0xf) throwMissingFieldException(seen0, 0xf, descriptor)
        return SessionResponse(authToken!!, started, expiration, lifetime)
    }

    override fun serialize(encoder: Encoder, value: SessionResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeElement(SessionResponseSerializer, 0, value.authToken)
        output.encodeElement(SessionResponseSerializer, 1, value.started)
        output.encodeElement(SessionResponseSerializer, 2, value.expiration)
        output.encodeElement(SessionResponseSerializer, 3, value.lifetime)
        output.endStructure(descriptor)
    }
}
