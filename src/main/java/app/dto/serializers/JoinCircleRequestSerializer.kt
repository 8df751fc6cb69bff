/*
 * Converts JoinCircleRequest to and from a structured format that has one required string element
 * named "code". The descriptor built with this object names the element, and childSerializers
 * gives its type at the same index. deserialize reads keys in any order into one local and a
 * presence mask, then checks the mask before it builds the object. serialize writes the value back
 * inside one structure.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, ExperimentalSerializationApi::class, InternalSerializationApi::class)
// The plugin's serializer helpers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.JoinCircleRequest

/**
 * The serializer for objects of the [JoinCircleRequest] class.
 */
object JoinCircleRequestSerializer : GeneratedSerializer<JoinCircleRequest> {

    /**
     * Element 0 is "code". The false flag makes it required, so any input without it fails the
     * mask check in deserialize.
     */
    override final val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.JoinCircleRequest", this, 1).apply {
        addElement("code", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): JoinCircleRequest {
        val codec: CompositeDecoder = decoder.beginStructure(descriptor)
        var mask0: Int = 0
        var local0: String? = null

        var inputReading: Int = 1
        while (inputReading != 0) {
            // Keys arrive in input order. DECODE_DONE ends the loop, and any index other than 0,
            // such as one produced for an unknown key, throws UnknownFieldException.
            val index: Int = codec.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    inputReading = 0
                }
                0 -> {
                    local0 = codec.decodeStringElement(descriptor, 0)
                    // Bit 0 records that "code" was read. If a second "code" key appears, it
                    // overwrites local0 and the bit stays set.
                    mask0 = mask0 or (1 shl 0)
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        codec.endStructure(descriptor)
        // Example: for an empty object {}, mask0 stays 0 and 0 and 0x1 is 0, not 1, so the
        // missing-field exception reports "code". decodeStringElement returns a non-null string,
        // so after the check the !! below holds.
        if (mask0 and 0x1 != 0x1) throwMissingFieldException(mask0, 0x1, descriptor)
        return JoinCircleRequest(local0!!)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun serialize(encoder: Encoder, value: JoinCircleRequest) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeElement(JoinCircleRequestSerializer, 0, value.code)
        output.endStructure(descriptor)
    }
}
