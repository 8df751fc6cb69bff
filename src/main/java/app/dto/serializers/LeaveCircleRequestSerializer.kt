/*
 * Converts LeaveCircleRequest to and from a structured format with one element, "user". That
 * element is a string that must be present as a key but may be null. deserialize gathers the value
 * and a presence bit in a loop, checks the bit and then builds the object. serialize writes the
 * single element inside one structure.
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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.LeaveCircleRequest

/**
 * The serializer for objects of the [LeaveCircleRequest] class.
 */
object LeaveCircleRequestSerializer : GeneratedSerializer<LeaveCircleRequest> {

    override final val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.LeaveCircleRequest", this, 1).apply {
        // The element is marked required (false) even though its child serializer is nullable. The
        // key must appear, but {"user": null} is accepted and yields a null user.
        addElement("user", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): LeaveCircleRequest {
        val codec: CompositeDecoder = decoder.beginStructure(descriptor)
        var mask0: Int = 0
        var local0: String? = null

        var inputReading: Int = 1
        while (inputReading != 0) {
            // DECODE_DONE stops the loop, and any index other than 0 throws UnknownFieldException.
            val index: Int = codec.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    inputReading = 0
                }
                0 -> {
                    // The earlier local0 is passed in as the previous value, and local0 is then
                    // replaced by the result. A repeated key therefore leaves the last decoded
                    // value.
                    local0 = codec.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0) as String?
                    mask0 = mask0 or (1 shl 0)
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        codec.endStructure(descriptor)
        // Presence comes from the mask, not from local0. {"user": null} sets bit 0 and passes,
        // while {} leaves mask0 at 0 and throws. No !! is applied afterwards because a null user
        // is a valid result.
        if (mask0 and 0x1 != 0x1) throwMissingFieldException(mask0, 0x1, descriptor)
        return LeaveCircleRequest(local0)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun serialize(encoder: Encoder, value: LeaveCircleRequest) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeElement(LeaveCircleRequestSerializer, 0, value.user)
        output.endStructure(descriptor)
    }
}
