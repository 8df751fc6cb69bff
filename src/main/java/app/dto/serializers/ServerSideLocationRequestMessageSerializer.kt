/*
 * Reads and writes ServerSideLocationRequestMessage, which has two optional integers with fixed
 * defaults and two required strings. deserialize records which indexes arrived in a bit mask and
 * insists on circle and requester_id. It fills in 15 for max_time and 3 for max_count when those
 * are absent. serialize leaves those integers out when they equal the same two numbers, unless the
 * format asks for defaults. Both directions must therefore agree on both defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.ServerSideLocationRequestMessage

@OptIn(InternalSerializationApi::class)
object ServerSideLocationRequestMessageSerializer : GeneratedSerializer<ServerSideLocationRequestMessage> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "net.zalmevex.backend.api.dto.ServerSideLocationRequestMessage",
            this,
            4
        )
            .apply {
                // max_time and max_count are optional and occupy bits 0 and 1. circle and
                // requester_id are required and occupy bits 2 and 3.
                addElement("max_time", isOptional = true)
                addElement("max_count", isOptional = true)
                addElement("circle", isOptional = false)
                addElement("requester_id", isOptional = false)
            }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        Int.serializer(),
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): ServerSideLocationRequestMessage =
        decoder.beginStructure(descriptor).run {
            // one bit per element index that was read
            var seen = 0
            // These starting 0 values never reach the result for an absent element. The
            // constructor call below chooses the defaults from the mask bits instead.
            var maxTime = 0
            var maxCount = 0
            var circle: String? = null
            var requesterId: String? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        maxTime = decodeIntElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        maxCount = decodeIntElement(descriptor, index)
                        seen = seen or 2
                    }
                    2 -> {
                        circle = decodeStringElement(descriptor, index)
                        seen = seen or 4
                    }
                    3 -> {
                        requesterId = decodeStringElement(descriptor, index)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            // 0xc is bits 2 and 3, the two required strings. Bits 0 and 1 are not checked here.
            if (seen and 0xc != 0xc) throwMissingFieldException(seen, 0xc, descriptor)
            // For example, input with only circle and requester_id gives seen = 0xc, so maxTime
            // becomes 15 and maxCount 3. Adding max_count: 5 gives seen = 0xe, so maxCount is 5
            // while maxTime stays 15. An explicit 0 sets its bit and is kept as 0.
            ServerSideLocationRequestMessage(
                if (seen and 0x1 != 0) maxTime else 15,
                if (seen and 0x2 != 0) maxCount else 3,
                circle!!,
                requesterId!!,
            )
        }

    override fun serialize(encoder: Encoder, value: ServerSideLocationRequestMessage) {
        encoder.beginStructure(descriptor).run {
            // A value equal to its default (15 here, 3 on the next line) is skipped unless
            // shouldEncodeElementDefault returns true. Decoding then restores the same default.
            // Changing either number therefore needs the matching change in deserialize.
            if (this.shouldEncodeElementDefault(descriptor, 0) || value.maxTime != 15) this.encodeElement(ServerSideLocationRequestMessageSerializer, 0, value.maxTime)
            if (this.shouldEncodeElementDefault(descriptor, 1) || value.maxCount != 3) this.encodeElement(ServerSideLocationRequestMessageSerializer, 1, value.maxCount)
            this.encodeElement(ServerSideLocationRequestMessageSerializer, 2, value.circle)
            this.encodeElement(ServerSideLocationRequestMessageSerializer, 3, value.requesterId)
            endStructure(descriptor)
        }
    }
}
