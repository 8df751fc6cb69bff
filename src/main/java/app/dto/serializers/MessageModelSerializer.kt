/*
 * Converts MessageModel to and from a structured format with seven elements. "_id", "creator",
 * "name" and "message" are required non-null strings, and "company" and "circles" are string lists
 * that default to empty. "image" is an optional nullable embedded image. deserialize records each
 * element it reads in a bit mask, checks the required bits and fills absent lists. serialize
 * writes the required elements every time and the others only when they differ from their defaults
 * or the encoder asks for defaults.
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
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.EmbeddedImageModelResponse
import net.zalmevex.backend.api.dto.MessageModel

/**
 * The serializer for objects of the [MessageModel] class.
 */
object MessageModelSerializer : GeneratedSerializer<MessageModel> {

    /**
     * Seven elements. Each one's position sets its mask bit, its childSerializers entry and its
     * when branch.
     */
    override final val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.MessageModel", this, 7).apply {
        addElement("_id", false)
        addElement("creator", false)
        addElement("name", false)
        addElement("company", true)
        addElement("circles", true)
        addElement("message", false)
        addElement("image", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
                // 0 _id
            StringSerializer,
                // 1 creator
            StringSerializer,
                // 2 name
            StringSerializer,
                // 3 company
            ListSerializer(String.serializer()),
                // 4 circles
            ListSerializer(String.serializer()),
                // 5 message
            StringSerializer,
                // 6 image
            EmbeddedImageModelResponseSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): MessageModel {
        val codec: CompositeDecoder = decoder.beginStructure(descriptor)
        var mask0: Int = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: List<*>? = null
        var local4: List<*>? = null
        var local5: String? = null
        var local6: EmbeddedImageModelResponse? = null

        var inputReading: Int = 1
        while (inputReading != 0) {
            // DECODE_DONE ends the loop, and any index outside 0 to 6 throws
            // UnknownFieldException.
            val index: Int = codec.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    inputReading = 0
                }
                0 -> {
                    local0 = codec.decodeStringElement(descriptor, 0)
                    // inputReading is 1 in every branch except DECODE_DONE, so inputReading shl n
                    // equals 1 shl n. For index 3 the bit is 1 shl 3 = 0x8.
                    mask0 = mask0 or (inputReading shl 0)
                }
                1 -> {
                    local1 = codec.decodeStringElement(descriptor, 1)
                    val tmpMask0: Int = inputReading shl 1
                    mask0 = mask0 or tmpMask0
                }
                2 -> {
                    local2 = codec.decodeStringElement(descriptor, 2)
                    val tmpMask00: Int = inputReading shl 2
                    mask0 = mask0 or tmpMask00
                }
                3 -> {
                    local3 = codec.decodeSerializableElement(descriptor, 3, ListSerializer(String.serializer()), local3) as List<*>?
                    val tmpMask01: Int = inputReading shl 3
                    mask0 = mask0 or tmpMask01
                }
                4 -> {
                    local4 = codec.decodeSerializableElement(descriptor, 4, ListSerializer(String.serializer()), local4) as List<*>?
                    val tmpMask02: Int = inputReading shl 4
                    mask0 = mask0 or tmpMask02
                }
                5 -> {
                    local5 = codec.decodeStringElement(descriptor, 5)
                    val tmpMask03: Int = inputReading shl 5
                    mask0 = mask0 or tmpMask03
                }
                6 -> {
                    local6 = codec.decodeNullableSerializableElement(descriptor, 6, EmbeddedImageModelResponseSerializer, local6) as EmbeddedImageModelResponse?
                    val tmpMask04: Int = inputReading shl 6
                    mask0 = mask0 or tmpMask04
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        codec.endStructure(descriptor)
        // 0x27 is bits 0, 1, 2 and 5, the four required strings. Example: input without "message"
        // masks to at most 0x07, so the missing-field exception is raised. All four are read by
        // decodeStringElement, so the !! calls below hold after the check.
        if (mask0 and 0x27 != 0x27) throwMissingFieldException(mask0, 0x27, descriptor)
        // Absent "company" (bit 0x8) or "circles" (bit 0x10) become emptyList(), and an absent
        // "image" stays null.
        return MessageModel(
            local0!!,
            local1!!,
            local2!!,
            if (mask0 and 0x8 != 0) (local3 as List<String>) else emptyList(),
            if (mask0 and 0x10 != 0) (local4 as List<String>) else emptyList(),
            local5!!,
            local6,
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }

    override fun serialize(encoder: Encoder, value: MessageModel) {
        // Elements 0, 1, 2 and 5 are written every time. company and circles are omitted when
        // empty and image when null, unless shouldEncodeElementDefault returns true for that
        // index.
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeElement(MessageModelSerializer, 0, value.id)
        output.encodeElement(MessageModelSerializer, 1, value.creator)
        output.encodeElement(MessageModelSerializer, 2, value.name)
        // Example: with company = [] and defaults skipped, the test is false || false, so no
        // "company" key is written. deserialize maps the missing key back to emptyList().
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.company != emptyList<Any>()) output.encodeElement(MessageModelSerializer, 3, value.company)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.circles != emptyList<Any>()) output.encodeElement(MessageModelSerializer, 4, value.circles)
        output.encodeElement(MessageModelSerializer, 5, value.message)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.image != null) output.encodeElement(MessageModelSerializer, 6, value.image)
        output.endStructure(descriptor)
    }
}
