/*
 * Converts LocationModelRequest to and from a structured format with 22 elements, five of them
 * required: "_id", "creator", "type", "long" and "lat". The descriptor fixes each element's name,
 * index and optional flag, and childSerializers and the decode branches use the same indices.
 * deserialize reads keys in any order into 22 locals and sets one mask bit per index. It then
 * checks the required bits and replaces absent lists with defaults. serialize writes the required
 * elements every time and writes optional ones only when they differ from their defaults or the
 * encoder asks for defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, ExperimentalSerializationApi::class, InternalSerializationApi::class)
// The plugin's serializer helpers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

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
import net.zalmevex.backend.api.dto.EmbeddedImageModelRequest
import net.zalmevex.backend.api.dto.LocationModelRequest
import net.zalmevex.backend.api.dto.LocationModelType
import net.zalmevex.backend.api.dto.LocationModelTypeSerializer

/**
 * The serializer for objects of the [LocationModelRequest] class.
 */
public object LocationModelRequestSerializer : GeneratedSerializer<LocationModelRequest> {

    /**
     * The third argument, 22, is the element count and must equal the number of addElement calls
     * below. Each call's position is the index used for the mask bit, the childSerializers entry
     * and the when branch, so inserting an element shifts every later index.
     */
    override final val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.LocationModelRequest", this, 22).apply {
        // "_id" is required but nullable: the key must appear, yet a null value is allowed and
        // reaches the object as a null id.
        addElement("_id", false)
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
        addElement("message", true)
        // "type" is required and decoded with a non-null serializer, so after the mask check the
        // constructor receives it through !!.
        addElement("type", false)
        addElement("image", true)
        // "long" and "lat" are required but use nullable Double serializers, so both keys must
        // appear and either may carry null.
        addElement("long", false)
        addElement("lat", false)
        addElement("accuracy", true)
        addElement("course", true)
        addElement("speed", true)
        // "circles" is optional and nullable. When absent it stays null instead of becoming an
        // empty list, unlike "tags" and "company".
        addElement("circles", true)
        addElement("optimized", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The list elements at 10, 11 and 20 take their serializers from this array. It is read at
        // the same index as the descriptor.
        // The order must follow the descriptor indices exactly. Index 20 is cast because nullable
        // accepts only a KSerializer with a non-null type argument, and KSerializer<*> is not one.
        return arrayOf(
            StringSerializer.nullable,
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
            StringSerializer.nullable,
            LocationModelTypeSerializer,
            EmbeddedImageModelRequestSerializer.nullable,
            DoubleSerializer.nullable,
            DoubleSerializer.nullable,
            IntSerializer.nullable,
            FloatSerializer.nullable,
            FloatSerializer.nullable,
            (ListSerializer(String.serializer()) as KSerializer<Any>).nullable,
            BooleanSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): LocationModelRequest {
        // beginStructure opens the object and returns the decoder that every element read uses
        // until endStructure.
        val codec: CompositeDecoder = decoder.beginStructure(descriptor)
        // Each element index has its own bit, and 22 bits fit in one Int, so a single mask covers
        // every element.
        var mask0: Int = 0
        var local0: String? = null
        var local1: Long? = null
        var local2: String? = null
        var local3: String? = null
        var local4: String? = null
        var local5: String? = null
        var local6: String? = null
        var local7: String? = null
        var local8: String? = null
        var local9: String? = null
        // Lists are held as List<*> here and cast to List<String> only when the object is built.
        var local10: List<*>? = null
        var local11: List<*>? = null
        var local12: String? = null
        var local13: LocationModelType? = null
        var local14: EmbeddedImageModelRequest? = null
        var local15: Double? = null
        var local16: Double? = null
        var local17: Int? = null
        var local18: Float? = null
        var local19: Float? = null
        var local20: List<*>? = null
        var local21: Boolean? = null

        var inputReading: Int = 1
        while (inputReading != 0) {
            // Elements come in input order, not index order. The loop runs until DECODE_DONE, and
            // any index outside 0 to 21 throws UnknownFieldException.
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
                    local1 = codec.decodeNullableSerializableElement(descriptor, 1, LongSerializer, local1) as Long?
                    mask0 = mask0 or (1 shl 1)
                }
                2 -> {
                    // "creator" is read with the non-null string decoder, so local2 is non-null
                    // whenever bit 2 is set.
                    local2 = codec.decodeStringElement(descriptor, 2)
                    mask0 = mask0 or (1 shl 2)
                }
                3 -> {
                    local3 = codec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3) as String?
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
                    // "tags" and "company" use the non-null list serializer, which matches their
                    // non-null entries in childSerializers. If the key repeats, the earlier list
                    // is passed back in as the previous value.
                    local10 = codec.decodeSerializableElement(descriptor, 10, ListSerializer(String.serializer()), local10) as List<*>?
                    mask0 = mask0 or (1 shl 10)
                }
                11 -> {
                    local11 = codec.decodeSerializableElement(descriptor, 11, ListSerializer(String.serializer()), local11) as List<*>?
                    mask0 = mask0 or (1 shl 11)
                }
                12 -> {
                    local12 = codec.decodeNullableSerializableElement(descriptor, 12, StringSerializer, local12) as String?
                    mask0 = mask0 or (1 shl 12)
                }
                13 -> {
                    // "type" uses LocationModelTypeSerializer without nullable, matching the
                    // non-null entry at index 13 in childSerializers.
                    local13 = codec.decodeSerializableElement(descriptor, 13, LocationModelTypeSerializer, local13) as LocationModelType?
                    mask0 = mask0 or (1 shl 13)
                }
                14 -> {
                    local14 = codec.decodeNullableSerializableElement(descriptor, 14, EmbeddedImageModelRequestSerializer, local14) as EmbeddedImageModelRequest?
                    mask0 = mask0 or (1 shl 14)
                }
                15 -> {
                    local15 = codec.decodeNullableSerializableElement(descriptor, 15, DoubleSerializer, local15) as Double?
                    mask0 = mask0 or (1 shl 15)
                }
                16 -> {
                    local16 = codec.decodeNullableSerializableElement(descriptor, 16, DoubleSerializer, local16) as Double?
                    mask0 = mask0 or (1 shl 16)
                }
                17 -> {
                    local17 = codec.decodeNullableSerializableElement(descriptor, 17, IntSerializer, local17) as Int?
                    mask0 = mask0 or (1 shl 17)
                }
                18 -> {
                    local18 = codec.decodeNullableSerializableElement(descriptor, 18, FloatSerializer, local18) as Float?
                    mask0 = mask0 or (1 shl 18)
                }
                19 -> {
                    local19 = codec.decodeNullableSerializableElement(descriptor, 19, FloatSerializer, local19) as Float?
                    mask0 = mask0 or (1 shl 19)
                }
                20 -> {
                    // Unlike indices 10 and 11, index 20 goes through the nullable path, so
                    // "circles": null is read as null and still sets bit 20.
                    local20 = codec.decodeNullableSerializableElement(descriptor, 20, ListSerializer(String.serializer()), local20) as List<*>?
                    mask0 = mask0 or (1 shl 20)
                }
                21 -> {
                    local21 = codec.decodeNullableSerializableElement(descriptor, 21, BooleanSerializer, local21) as Boolean?
                    mask0 = mask0 or (1 shl 21)
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the required-field check, so a missing field is reported
        // only after this object's input has been consumed.
        codec.endStructure(descriptor)
        // 0x1a005 has bits 0, 2, 13, 15 and 16 set, which are the five required indices. Example:
        // input with every key except "lat" leaves bit 16 clear, so the masked value is 0xa005 and
        // the exception reports "lat". After a pass, local2 and local13 were filled by non-null
        // decoders, so the !! calls below hold.
        if (mask0 and 0x1a005 != 0x1a005) throwMissingFieldException(mask0, 0x1a005, descriptor)
        // Absent "tags" or "company" (bit 0x400 or 0x800 clear) become emptyList(), and a present
        // list is cast to List<String>. Every other optional field keeps its initial null when
        // absent.
        return LocationModelRequest(
            local0,
            local1,
            local2!!,
            local3,
            local4,
            local5,
            local6,
            local7,
            local8,
            local9,
            if (mask0 and 0x400 != 0) (local10 as List<String>) else emptyList(),
            if (mask0 and 0x800 != 0) (local11 as List<String>) else emptyList(),
            local12,
            local13!!,
            local14,
            local15,
            local16,
            local17,
            local18,
            local19,
            (local20 as List<String>?),
            local21,
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    /**
     * Writes the elements in index order inside one structure. Indices 0, 2, 13, 15 and 16 are
     * written every time, even when their value is null. Each other index is written only when
     * shouldEncodeElementDefault returns true for it or its value differs from its default.
     */
    override fun serialize(encoder: Encoder, value: LocationModelRequest) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeElement(LocationModelRequestSerializer, 0, value.id)
        // Example: with measured = null and an encoder that skips defaults, the test is false ||
        // false, so "measured" is left out. Decoding that output leaves local1 null again.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.measured != null) output.encodeElement(LocationModelRequestSerializer, 1, value.measured)
        output.encodeElement(LocationModelRequestSerializer, 2, value.creator)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.name != null) output.encodeElement(LocationModelRequestSerializer, 3, value.name)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.title != null) output.encodeElement(LocationModelRequestSerializer, 4, value.title)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.address != null) output.encodeElement(LocationModelRequestSerializer, 5, value.address)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.poi != null) output.encodeElement(LocationModelRequestSerializer, 6, value.poi)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.zone != null) output.encodeElement(LocationModelRequestSerializer, 7, value.zone)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.wifi != null) output.encodeElement(LocationModelRequestSerializer, 8, value.wifi)
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.addressMedium != null) output.encodeElement(LocationModelRequestSerializer, 9, value.addressMedium)
        // For lists the default is an empty list. tags = [] is omitted unless defaults are
        // requested, and deserialize turns the missing key back into emptyList().
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.tags != emptyList<Any>()) output.encodeElement(LocationModelRequestSerializer, 10, value.tags)
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.company != emptyList<Any>()) output.encodeElement(LocationModelRequestSerializer, 11, value.company)
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.message != null) output.encodeElement(LocationModelRequestSerializer, 12, value.message)
        output.encodeElement(LocationModelRequestSerializer, 13, value.type)
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.image != null) output.encodeElement(LocationModelRequestSerializer, 14, value.image)
        output.encodeElement(LocationModelRequestSerializer, 15, value.longitude)
        output.encodeElement(LocationModelRequestSerializer, 16, value.latitude)
        if (output.shouldEncodeElementDefault(descriptor, 17) || value.accuracy != null) output.encodeElement(LocationModelRequestSerializer, 17, value.accuracy)
        if (output.shouldEncodeElementDefault(descriptor, 18) || value.course != null) output.encodeElement(LocationModelRequestSerializer, 18, value.course)
        if (output.shouldEncodeElementDefault(descriptor, 19) || value.speed != null) output.encodeElement(LocationModelRequestSerializer, 19, value.speed)
        // circles is compared with null, not with an empty list, so circles = [] is written while
        // null is omitted.
        if (output.shouldEncodeElementDefault(descriptor, 20) || value.circles != null) output.encodeElement(LocationModelRequestSerializer, 20, value.circles)
        if (output.shouldEncodeElementDefault(descriptor, 21) || value.optimized != null) output.encodeElement(LocationModelRequestSerializer, 21, value.optimized)
        // This closes the structure opened by beginStructure; every element has to be written
        // between the two calls.
        output.endStructure(descriptor)
    }
}
