/*
 * Converts ZoneModel to and from a twelve-element structure. Six elements are required: _id,
 * circles, title, long, lat and radius. The other six are optional: address, wifis, lang, tags,
 * category and color. Decoding reads elements into locals, sets a bit per index and checks the
 * required mask. It then applies fixed defaults for any optional element whose bit is clear.
 * Encoding skips each optional element that equals that same default, unless the encoder requests
 * defaults, so the defaults in deserialize and serialize must be kept identical.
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
import net.zalmevex.backend.api.dto.ZoneModel

@OptIn(InternalSerializationApi::class)
object ZoneModelSerializer : GeneratedSerializer<ZoneModel> {

    /**
     * This list serializer is shared by childSerializers and the decoding of index 1.
     */
    private val circlesSerializer = ListSerializer(String.serializer())

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ZoneModel", ZoneModelSerializer, 12).apply {
            // The wire names _id, long and lat correspond to the properties id, longitude and
            // latitude used in serialize.
            addElement("_id", isOptional = false) // 0
            addElement("circles", isOptional = false) // 1
            addElement("title", isOptional = false) // 2
            addElement("address", isOptional = true) // 3
            addElement("long", isOptional = false) // 4
            addElement("lat", isOptional = false) // 5
            addElement("radius", isOptional = false) // 6
            addElement("wifis", isOptional = true) // 7
            addElement("lang", isOptional = true) // 8
            addElement("tags", isOptional = true) // 9
            addElement("category", isOptional = true) // 10
            addElement("color", isOptional = true) // 11
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must follow the descriptor. radius is a Float here, and wifis is a nullable
        // list.
        return arrayOf(
            String.serializer(), // 0, id
            circlesSerializer, // 1, different due to being a list
            String.serializer(), // 2, title
            String.serializer().nullable, // 3, address
            Double.serializer(), // 4, long
            Double.serializer(), // 5, lat
            Float.serializer(), // 6, radius
            wifisSerializer.nullable, // 7, wifis
            String.serializer(), // 8, lang
            tagsSerializer, // 9, different due to being a list
            String.serializer(), // 10, category
            String.serializer(), // 11, color
        )
    }

    /**
     * This is the list serializer for wifis, wrapped as nullable in childSerializers and decoded
     * through the nullable path.
     */
    private val wifisSerializer = ListSerializer(String.serializer())

    /**
     * This is the list serializer for tags, used in childSerializers and when decoding index 9.
     */
    private val tagsSerializer = ListSerializer(String.serializer())

    override fun deserialize(decoder: Decoder): ZoneModel {
        val descriptor = descriptor
        val reader = decoder.beginStructure(descriptor)
        // Bit i marks element i as read. Bits 3 and 7 through 11 may stay clear.
        var seen = 0
        var id: String? = null
        var circles: List<String>? = null
        var title: String? = null
        var address: String? = null
        // long, lat and radius start as placeholders that the required-mask check guards.
        var long = 0.0
        var lat = 0.0
        var radius = 0F
        var wifis: List<String>? = null
        var lang: String? = null
        var tags: List<String>? = null
        var category: String? = null
        var color: String? = null
        loop@ while (true) {
            val index = reader.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@loop
                0 -> id = reader.decodeStringElement(descriptor, index)
                1 -> circles = reader.decodeSerializableElement(descriptor, index, circlesSerializer, circles)
                2 -> title = reader.decodeStringElement(descriptor, index)
                3 -> address = reader.decodeNullableSerializableElement(descriptor, index, String.serializer(), address)
                4 -> long = reader.decodeDoubleElement(descriptor, index)
                5 -> lat = reader.decodeDoubleElement(descriptor, index)
                6 -> radius = reader.decodeFloatElement(descriptor, index)
                // wifis accepts an explicit null, which is then passed on to the constructor as
                // null.
                7 -> wifis = reader.decodeNullableSerializableElement(descriptor, index, wifisSerializer, wifis)
                8 -> lang = reader.decodeStringElement(descriptor, index)
                9 -> tags = reader.decodeSerializableElement(descriptor, index, tagsSerializer, tags)
                10 -> category = reader.decodeStringElement(descriptor, index)
                11 -> color = reader.decodeStringElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
            // one bit per element read; the constructor uses it for missing fields and defaults
            seen = seen or (1 shl index)
        }
        reader.endStructure(descriptor)
        // 0x77 is binary 1110111, which covers bits 0 through 2 and 4 through 6: id, circles,
        // title, long, lat and radius. For example, input missing radius lacks bit 0x40, so the
        // masked value is 0x37 and the exception reports radius.
        if (seen and 0x77 != 0x77) throwMissingFieldException(seen, 0x77, descriptor)
        // Each optional element falls back when its bit is clear: wifis and tags to an empty list,
        // lang to "de", category to "Place" and color to "#fe6436". For example, input without
        // color leaves bit 0x800 clear, so color becomes "#fe6436". wifis is passed as decoded,
        // with no !!, because a null read is allowed.
        return ZoneModel(
            id!!,
            circles!!,
            title!!,
            address,
            long,
            lat,
            radius,
            if (seen and 0x80 != 0) wifis else listOf(),
            if (seen and 0x100 != 0) lang!! else "de",
            if (seen and 0x200 != 0) tags!! else listOf(),
            if (seen and 0x400 != 0) category!! else "Place",
            if (seen and 0x800 != 0) color!! else "#fe6436",
        )
    }

    override fun serialize(encoder: Encoder, value: ZoneModel) {
        val descriptor = descriptor
        val closer = encoder.beginStructure(descriptor)
        closer.encodeElement(ZoneModelSerializer, 0, value.id)
        closer.encodeElement(ZoneModelSerializer, 1, value.circles)
        closer.encodeElement(ZoneModelSerializer, 2, value.title)
        // address is omitted while it is null, and decoding restores null.
        if (closer.shouldEncodeElementDefault(descriptor, 3) || value.address != null) closer.encodeElement(ZoneModelSerializer, 3, value.address)
        closer.encodeElement(ZoneModelSerializer, 4, value.longitude)
        closer.encodeElement(ZoneModelSerializer, 5, value.latitude)
        closer.encodeElement(ZoneModelSerializer, 6, value.radius)
        // Each of these five checks compares against the same default that deserialize applies, so
        // an omitted element decodes back to the value that was skipped.
        if (closer.shouldEncodeElementDefault(descriptor, 7) || value.wifis != listOf<Any>()) closer.encodeElement(ZoneModelSerializer, 7, value.wifis)
        if (closer.shouldEncodeElementDefault(descriptor, 8) || value.lang != "de") closer.encodeElement(ZoneModelSerializer, 8, value.lang)
        if (closer.shouldEncodeElementDefault(descriptor, 9) || value.tags != listOf<Any>()) closer.encodeElement(ZoneModelSerializer, 9, value.tags)
        if (closer.shouldEncodeElementDefault(descriptor, 10) || value.category != "Place") closer.encodeElement(ZoneModelSerializer, 10, value.category)
        if (closer.shouldEncodeElementDefault(descriptor, 11) || value.color != "#fe6436") closer.encodeElement(ZoneModelSerializer, 11, value.color)
        closer.endStructure(descriptor)
    }
}
