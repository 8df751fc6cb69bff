/*
 * Reads and writes RequestRequest, whose four required elements are a list of strings under
 * "circles" and three plain strings. deserialize decodes the list through
 * ListSerializer(String.serializer()) and the other elements as strings, marking each index in a
 * bit mask. It builds the object only if all four were seen. serialize writes all four in index
 * order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.builtins.ListSerializer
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
import net.zalmevex.backend.api.dto.RequestRequest

/**
 * Serializer for RequestRequest. The "circles" element at index 0 takes its serializer from
 * ListSerializer(String.serializer()); the other three are strings.
 */
@OptIn(InternalSerializationApi::class)
object RequestRequestSerializer : GeneratedSerializer<RequestRequest> {
    /**
     * The index order is circles, creator, name, recipient. childSerializers, the when branches,
     * the mask and serialize all depend on it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.RequestRequest", this, 4).apply {
            addElement("circles", isOptional = false)
            addElement("creator", isOptional = false)
            addElement("name", isOptional = false)
            addElement("recipient", isOptional = false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Entry 0 must stay this list serializer, so that element 0's serializer here is the same one
     * deserialize uses for that index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ListSerializer(String.serializer()),
        String.serializer(),
        String.serializer(),
        String.serializer()
    )

    /**
     * This suppression covers the cast of the decoded list to List<String>? in branch 0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): RequestRequest =
        decoder.beginStructure(descriptor).run {
            // one bit per element index that was read
            var seen = 0
            var circle: List<String>? = null
            var creator: String? = null
            var name: String? = null
            var recipient: String? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The cast does not check the list's element types at runtime; they are
                        // whatever ListSerializer(String.serializer()) produced.
                        circle = decodeSerializableElement(descriptor, index, ListSerializer(String.serializer()), circle) as List<String>?
                        seen = seen or 1
                    }
                    1 -> {
                        creator = decodeStringElement(descriptor, index)
                        seen = seen or 2
                    }
                    2 -> {
                        name = decodeStringElement(descriptor, index)
                        seen = seen or 4
                    }
                    3 -> {
                        recipient = decodeStringElement(descriptor, index)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            // 0xf requires bits 0 through 3. For example, circles, creator and name without
            // recipient gives seen = 0x7, and 0x7 and 0xf = 0x7, so the call throws for recipient.
            // An empty circles list still sets bit 0 and passes.
            if (seen and 0xf != 0xf) throwMissingFieldException(seen, 0xf, descriptor)
            // The local named circle becomes the first argument, which is the circles element.
            // After the mask check, every !! here is on a value that was assigned.
            RequestRequest(circle!!, creator!!, name!!, recipient!!)
        }

    override fun serialize(encoder: Encoder, value: RequestRequest) {
        encoder.beginStructure(descriptor).run {
            this.encodeElement(RequestRequestSerializer, 0, value.circles)
            this.encodeElement(RequestRequestSerializer, 1, value.creator)
            this.encodeElement(RequestRequestSerializer, 2, value.name)
            this.encodeElement(RequestRequestSerializer, 3, value.recipient)
            endStructure(descriptor)
        }
    }
}
