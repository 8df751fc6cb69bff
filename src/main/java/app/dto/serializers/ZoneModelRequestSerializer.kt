/*
 * Maps ZoneModelRequest to and from a ten-element structure. Eight of those elements are required;
 * address and wifis are optional. Two list serializers handle circles and wifis, and the remaining
 * elements are strings, doubles or an int. Decoding fills nullable locals or placeholders and
 * records each index in a bit mask. A single mask test then rejects missing required fields, and
 * wifis is replaced with an empty list when absent. Encoding writes address only when it is
 * non-null and wifis only when it is non-empty, unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.ZoneModelRequest

@OptIn(InternalSerializationApi::class)
object ZoneModelRequestSerializer : GeneratedSerializer<ZoneModelRequest> {

    /**
     * This list serializer is used both in childSerializers and when decoding index 0.
     */
    private val circlesSerializer = ListSerializer(String.serializer())

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ZoneModelRequest", ZoneModelRequestSerializer, 10).apply {
            // Index order here drives every other method. The wire names long and lat correspond
            // to the properties longitude and latitude read in serialize.
            addElement("circles", isOptional = false) // 0
            addElement("title", isOptional = false) // 1
            addElement("address", isOptional = true) // 2
            addElement("long", isOptional = false) // 3
            addElement("lat", isOptional = false) // 4
            addElement("radius", isOptional = false) // 5
            addElement("wifis", isOptional = true) // 6
            addElement("lang", isOptional = false) // 7
            addElement("category", isOptional = false) // 8
            addElement("color", isOptional = false) // 9
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        // The entries are returned in descriptor order. Both list entries are String list
        // serializers, and address is the only nullable element.
        return arrayOf(
            circlesSerializer, // 0, different due to being a list
            String.serializer(), // 1, title
            String.serializer().nullable, // 2, address
            Double.serializer(), // 3, long
            Double.serializer(), // 4, lat
            Int.serializer(), // 5, radius
            wifisSerializer, // 6, different due to being a list
            String.serializer(), // 7, lang
            String.serializer(), // 8, category
            String.serializer(), // 9, color
        )
    }

    /**
     * This serializer is shared by childSerializers and by the decoding of index 6.
     */
    private val wifisSerializer = ListSerializer(String.serializer())

    override fun deserialize(decoder: Decoder): ZoneModelRequest {
        val descriptor = descriptor
        val reader = decoder.beginStructure(descriptor)
        // Bit i marks element i as read. Only bits 2 and 6 may stay clear.
        var seen = 0
        var circles: List<String>? = null
        var title: String? = null
        var address: String? = null
        // The doubles and the int are placeholders. The mask check stops the constructor from ever
        // seeing them unless the matching element was read.
        var long= 0.0
        var lat = 0.0
        var radius = 0
        var wifis: List<String>? = null
        var lang: String? = null
        var category: String? = null
        var color: String? = null
        loop@ while (true) {
            val index = reader.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@loop
                // The current list is passed as the previous value for the list serializer.
                0 -> circles = reader.decodeSerializableElement(descriptor, index, circlesSerializer, circles)
                1 -> title = reader.decodeStringElement(descriptor, index)
                // address accepts an explicit null. When the key is absent it stays null, with no
                // bit required.
                2 -> address = reader.decodeNullableSerializableElement(descriptor, index, String.serializer(), address)
                3 -> long = reader.decodeDoubleElement(descriptor, index)
                4 -> lat = reader.decodeDoubleElement(descriptor, index)
                5 -> radius = reader.decodeIntElement(descriptor, index)
                6 -> wifis = reader.decodeSerializableElement(descriptor, index, wifisSerializer, wifis)
                7 -> lang = reader.decodeStringElement(descriptor, index)
                8 -> category = reader.decodeStringElement(descriptor, index)
                9 -> color = reader.decodeStringElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
            // one bit per element read; the constructor uses it for missing fields and defaults
            seen = seen or (1 shl index)
        }
        reader.endStructure(descriptor)
        // 0x3bb is binary 1110111011, which is every bit except 2 (address) and 6 (wifis). Input
        // with everything but wifis gives seen 0x3bf, and 0x3bf & 0x3bb is 0x3bb, so it passes.
        // Input lacking lang clears bit 0x80, so it fails.
        if (seen and 0x3bb != 0x3bb) throwMissingFieldException(seen, 0x3bb, descriptor)
        // The !! calls are safe because the mask check covered them. wifis becomes an empty list
        // when bit 0x40 is clear, and address is passed as decoded.
        return ZoneModelRequest(
            circles!!,
            title!!,
            address,
            long,
            lat,
            radius,
            if (seen and 0x40 != 0) wifis!! else listOf(),
            lang!!,
            category!!,
            color!!,
        )
    }

    override fun serialize(encoder: Encoder, value: ZoneModelRequest) {
        val descriptor = descriptor
        val closer = encoder.beginStructure(descriptor)
        closer.encodeElement(ZoneModelRequestSerializer, 0, value.circles)
        closer.encodeElement(ZoneModelRequestSerializer, 1, value.title)
        if (closer.shouldEncodeElementDefault(descriptor, 2) || value.address != null) closer.encodeElement(ZoneModelRequestSerializer, 2, value.address)
        // The properties longitude and latitude are written under index 3 (long) and index 4
        // (lat).
        closer.encodeElement(ZoneModelRequestSerializer, 3, value.longitude)
        closer.encodeElement(ZoneModelRequestSerializer, 4, value.latitude)
        closer.encodeElement(ZoneModelRequestSerializer, 5, value.radius)
        // wifis is compared with an empty list, so an empty list is omitted unless the encoder
        // requests defaults. Decoding the output then restores the empty list through the bit 0x40
        // branch.
        if (closer.shouldEncodeElementDefault(descriptor, 6) || value.wifis != listOf<Any>()) closer.encodeElement(ZoneModelRequestSerializer, 6, value.wifis)
        closer.encodeElement(ZoneModelRequestSerializer, 7, value.lang)
        closer.encodeElement(ZoneModelRequestSerializer, 8, value.category)
        closer.encodeElement(ZoneModelRequestSerializer, 9, value.color)
        closer.endStructure(descriptor)
    }
}
