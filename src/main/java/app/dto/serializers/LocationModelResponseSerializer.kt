/*
 * Converts LocationModelResponse to and from a structured format with 23 elements, four of them
 * required: "created", "creator", "long" and "lat". Compared with the request serializer, "_id"
 * and "type" are optional here, "type" is a plain nullable string, and "circles" is a list that
 * defaults to empty. deserialize collects the values and one presence bit per index, checks the
 * required bits and fills the three list elements with emptyList() when absent. serialize writes
 * the required elements every time and writes optional ones only when they differ from their
 * defaults or the encoder asks for defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, ExperimentalSerializationApi::class, InternalSerializationApi::class)
// The plugin's serializer helpers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.EmbeddedImageModelResponse
import net.zalmevex.backend.api.dto.LocationModelResponse

/**
 * The serializer for objects of the [LocationModelResponse] class.
 */
public object LocationModelResponseSerializer : GeneratedSerializer<LocationModelResponse> {

    /**
     * There are 23 elements. Each position sets the mask bit, the childSerializers entry and the
     * when branch, so inserting an element shifts every later index.
     */
    override final val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.LocationModelResponse", this, 23).apply {
        addElement("_id", true)
        // "created" is required and non-null and is decoded with decodeLongElement into a
        // primitive local.
        addElement("created", false)
        addElement("measured", true)
        addElement("creator", false)
        addElement("name", true)
        addElement("title", true)
        addElement("address", true)
        addElement("poi", true)
        addElement("zone", true)
        addElement("wifi", true)
        addElement("address_medium", true)
        addElement("tags", true)
        addElement("company", true)
        addElement("circles", true)
        addElement("message", true)
        // "type" is an optional nullable string here, decoded at index 15 with the nullable string
        // serializer.
        addElement("type", true)
        addElement("image", true)
        // "long" and "lat" are required, non-null doubles at indices 17 and 18.
        addElement("long", false)
        addElement("lat", false)
        addElement("accuracy", true)
        addElement("course", true)
        addElement("speed", true)
        addElement("optimized", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // This supplies the list serializers for indices 11, 12 and 13.
        // The order must follow the descriptor indices. Indices 1, 17 and 18 are the only
        // non-nullable primitives.
        return arrayOf(
            StringSerializer.nullable,
            LongSerializer,
            LongSerializer.nullable,
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            ListSerializer(String.serializer()),
            ListSerializer(String.serializer()),
            ListSerializer(String.serializer()),
            StringSerializer.nullable,
            StringSerializer.nullable,
            EmbeddedImageModelResponseSerializer.nullable,
            DoubleSerializer,
            DoubleSerializer,
            IntSerializer.nullable,
            FloatSerializer.nullable,
            FloatSerializer.nullable,
            BooleanSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): LocationModelResponse {
        val codec: CompositeDecoder = decoder.beginStructure(descriptor)
        // 23 bits, one per index, fit in a single Int.
        var mask0: Int = 0
        var local0: String? = null
        // The primitive locals start at 0L and 0.0 only as placeholders. All three are required
        // indices (1, 17, 18), so the mask check ensures each was read before the object is built.
        var local1: Long = 0L
        var local2: Long? = null
        var local3: String? = null
        var local4: String? = null
        var local5: String? = null
        var local6: String? = null
        var local7: String? = null
        var local8: String? = null
        var local9: String? = null
        var local10: String? = null
        var local11: List<*>? = null
        var local12: List<*>? = null
        var local13: List<*>? = null
        var local14: String? = null
        var local15: String? = null
        var local16: EmbeddedImageModelResponse? = null
        var local17: Double = 0.0
        var local18: Double = 0.0
        var local19: Int? = null
        var local20: Float? = null
        var local21: Float? = null
        var local22: Boolean? = null

        var inputReading: Int = 1
        while (inputReading != 0) {
            // The input may list keys in any order. DECODE_DONE ends the loop, and any index
            // outside 0 to 22 throws UnknownFieldException.
            val index: Int = codec.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    inputReading = 0
                }
                0 -> {
                    local0 = codec.decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0) as String?
                    mask0 = mask0 or (1 shl 0)
                }
                1 -> {
                    // A present "created" must hold a number, because this element has no null
                    // path.
                    local1 = codec.decodeLongElement(descriptor, 1)
                    mask0 = mask0 or (1 shl 1)
                }
                2 -> {
                    local2 = codec.decodeNullableSerializableElement(descriptor, 2, LongSerializer, local2) as Long?
                    mask0 = mask0 or (1 shl 2)
                }
                3 -> {
                    // This is a non-null string read, so local3 is set whenever bit 3 is.
                    local3 = codec.decodeStringElement(descriptor, 3)
                    mask0 = mask0 or (1 shl 3)
                }
                4 -> {
                    local4 = codec.decodeNullableSerializableElement(descriptor, 4, StringSerializer, local4) as String?
                    mask0 = mask0 or (1 shl 4)
                }
                5 -> {
                    local5 = codec.decodeNullableSerializableElement(descriptor, 5, StringSerializer, local5) as String?
                    mask0 = mask0 or (1 shl 5)
                }
                6 -> {
                    local6 = codec.decodeNullableSerializableElement(descriptor, 6, StringSerializer, local6) as String?
                    mask0 = mask0 or (1 shl 6)
                }
                7 -> {
                    local7 = codec.decodeNullableSerializableElement(descriptor, 7, StringSerializer, local7) as String?
                    mask0 = mask0 or (1 shl 7)
                }
                8 -> {
                    local8 = codec.decodeNullableSerializableElement(descriptor, 8, StringSerializer, local8) as String?
                    mask0 = mask0 or (1 shl 8)
                }
                9 -> {
                    local9 = codec.decodeNullableSerializableElement(descriptor, 9, StringSerializer, local9) as String?
                    mask0 = mask0 or (1 shl 9)
                }
                10 -> {
                    local10 = codec.decodeNullableSerializableElement(descriptor, 10, StringSerializer, local10) as String?
                    mask0 = mask0 or (1 shl 10)
                }
                11 -> {
                    // The lists at 11, 12 and 13 use the non-null list serializer and receive
                    // their earlier value if a key repeats.
                    local11 = codec.decodeSerializableElement(descriptor, 11, ListSerializer(String.serializer()), local11) as List<*>?
                    mask0 = mask0 or (1 shl 11)
                }
                12 -> {
                    local12 = codec.decodeSerializableElement(descriptor, 12, ListSerializer(String.serializer()), local12) as List<*>?
                    mask0 = mask0 or (1 shl 12)
                }
                13 -> {
                    local13 = codec.decodeSerializableElement(descriptor, 13, ListSerializer(String.serializer()), local13) as List<*>?
                    mask0 = mask0 or (1 shl 13)
                }
                14 -> {
                    local14 = codec.decodeNullableSerializableElement(descriptor, 14, StringSerializer, local14) as String?
                    mask0 = mask0 or (1 shl 14)
                }
                15 -> {
                    local15 = codec.decodeNullableSerializableElement(descriptor, 15, StringSerializer, local15) as String?
                    mask0 = mask0 or (1 shl 15)
                }
                16 -> {
                    local16 = codec.decodeNullableSerializableElement(descriptor, 16, EmbeddedImageModelResponseSerializer, local16) as EmbeddedImageModelResponse?
                    mask0 = mask0 or (1 shl 16)
                }
                17 -> {
                    // Longitude and latitude use decodeDoubleElement, matching the non-null
                    // DoubleSerializer entries at 17 and 18.
                    local17 = codec.decodeDoubleElement(descriptor, 17)
                    mask0 = mask0 or (1 shl 17)
                }
                18 -> {
                    local18 = codec.decodeDoubleElement(descriptor, 18)
                    mask0 = mask0 or (1 shl 18)
                }
                19 -> {
                    local19 = codec.decodeNullableSerializableElement(descriptor, 19, IntSerializer, local19) as Int?
                    mask0 = mask0 or (1 shl 19)
                }
                20 -> {
                    local20 = codec.decodeNullableSerializableElement(descriptor, 20, FloatSerializer, local20) as Float?
                    mask0 = mask0 or (1 shl 20)
                }
                21 -> {
                    local21 = codec.decodeNullableSerializableElement(descriptor, 21, FloatSerializer, local21) as Float?
                    mask0 = mask0 or (1 shl 21)
                }
                22 -> {
                    local22 = codec.decodeNullableSerializableElement(descriptor, 22, BooleanSerializer, local22) as Boolean?
                    mask0 = mask0 or (1 shl 22)
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        codec.endStructure(descriptor)
        // 0x6000a sets bits 1, 3, 17 and 18. Example: input without "created" leaves bit 1 clear,
        // so the masked value is at most 0x60008 and the exception reports "created".
        if (mask0 and 0x6000a != 0x6000a) throwMissingFieldException(mask0, 0x6000a, descriptor)
        // Absent "tags", "company" or "circles" (bit 0x800, 0x1000 or 0x2000 clear) become
        // emptyList(). The required primitives are passed directly, and only creator needs !!.
        return LocationModelResponse(
            local0,
            local1,
            local2,
            local3!!,
            local4,
            local5,
            local6,
            local7,
            local8,
            local9,
            local10,
            if (mask0 and 0x800 != 0) (local11 as List<String>) else emptyList(),
            if (mask0 and 0x1000 != 0) (local12 as List<String>) else emptyList(),
            if (mask0 and 0x2000 != 0) (local13 as List<String>) else emptyList(),
            local14,
            local15,
            local16,
            local17,
            local18,
            local19,
            local20,
            local21,
            local22,
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    /**
     * Indices 1, 3, 17 and 18 are written every time. Every other index is written only when
     * shouldEncodeElementDefault(descriptor, index) is true or its value is not its default.
     */
    override fun serialize(encoder: Encoder, value: LocationModelResponse) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Example: a response with id = null is written without "_id" when defaults are skipped,
        // and decoding leaves local0 null, which restores the same id.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.id != null) output.encodeElement(LocationModelResponseSerializer, 0, value.id)
        output.encodeElement(LocationModelResponseSerializer, 1, value.created)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.measured != null) output.encodeElement(LocationModelResponseSerializer, 2, value.measured)
        output.encodeElement(LocationModelResponseSerializer, 3, value.creator)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.name != null) output.encodeElement(LocationModelResponseSerializer, 4, value.name)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.title != null) output.encodeElement(LocationModelResponseSerializer, 5, value.title)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.address != null) output.encodeElement(LocationModelResponseSerializer, 6, value.address)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.poi != null) output.encodeElement(LocationModelResponseSerializer, 7, value.poi)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.zone != null) output.encodeElement(LocationModelResponseSerializer, 8, value.zone)
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.wifi != null) output.encodeElement(LocationModelResponseSerializer, 9, value.wifi)
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.addressMedium != null) output.encodeElement(LocationModelResponseSerializer, 10, value.addressMedium)
        // List defaults are empty lists: tags = [] is omitted unless defaults are requested, and
        // decoding restores emptyList().
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.tags != emptyList<Any>()) output.encodeElement(LocationModelResponseSerializer, 11, value.tags)
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.company != emptyList<Any>()) output.encodeElement(LocationModelResponseSerializer, 12, value.company)
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.circles != emptyList<Any>()) output.encodeElement(LocationModelResponseSerializer, 13, value.circles)
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.message != null) output.encodeElement(LocationModelResponseSerializer, 14, value.message)
        // type is skipped when null, which matches its optional nullable descriptor entry.
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.type != null) output.encodeElement(LocationModelResponseSerializer, 15, value.type)
        if (output.shouldEncodeElementDefault(descriptor, 16) || value.image != null) output.encodeElement(LocationModelResponseSerializer, 16, value.image)
        output.encodeElement(LocationModelResponseSerializer, 17, value.longitude)
        output.encodeElement(LocationModelResponseSerializer, 18, value.latitude)
        if (output.shouldEncodeElementDefault(descriptor, 19) || value.accuracy != null) output.encodeElement(LocationModelResponseSerializer, 19, value.accuracy)
        if (output.shouldEncodeElementDefault(descriptor, 20) || value.course != null) output.encodeElement(LocationModelResponseSerializer, 20, value.course)
        if (output.shouldEncodeElementDefault(descriptor, 21) || value.speed != null) output.encodeElement(LocationModelResponseSerializer, 21, value.speed)
        if (output.shouldEncodeElementDefault(descriptor, 22) || value.optimized != null) output.encodeElement(LocationModelResponseSerializer, 22, value.optimized)
        // This closes the structure opened above; all elements are written between the two calls.
        output.endStructure(descriptor)
    }
}
