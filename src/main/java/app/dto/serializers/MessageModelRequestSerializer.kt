/*
 * Converts MessageModelRequest to and from kotlinx.serialization encoders and decoders, with one
 * object holding both directions and a single shared descriptor of seven elements. The
 * descriptor's element order is the contract everything else follows: the child serializer array,
 * the index branches in deserialize, the flag bits and the order of writes in serialize all use
 * the same positions 0 to 6. Decoding gathers fields in any order, then checks a bitmask of
 * required fields before building the object. Encoding writes every field in index order and drops
 * company and image when they are null.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.EmbeddedImageModelRequest
import net.zalmevex.backend.api.dto.MessageModelRequest

// Serializer for MessageModelRequest.
object MessageModelRequestSerializer : GeneratedSerializer<MessageModelRequest> {
    /**
     * The seven names are in index order, and that order must stay in step with childSerializers,
     * the when branches and serialize. The second argument is true only for company and image,
     * which are also the two fields deserialize does not require and serialize may skip.
     */
    val serialDescriptor: SerialDescriptor = serialization.P_2("net.zalmevex.backend.api.dto.MessageModelRequest", MessageModelRequestSerializer, 7).apply {
        j("_id", false)
        j("creator", false)
        j("name", false)
        j("company", true)
        j("circles", false)
        j("message", false)
        j("image", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Position n holds the serializer for element n. Message is nullable here although its key
        // must be present, so an explicit null passes the required check.
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, ListSerializer(String.serializer()).nullable, ListSerializer(String.serializer()), StringSerializer.nullable, EmbeddedImageModelRequestSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): MessageModelRequest {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        // Bit n is set when element n has been read. For example, reading circles sets 1 shl 4 =
        // 16.
        var flag = 0
        var id: String? = null
        var creator: String? = null
        var name: String? = null
        var company: List<*>? = null
        var circles: List<*>? = null
        var message: String? = null
        var image: EmbeddedImageModelRequest? = null
        var reading = true
        while (reading) {
            // The loop ends on -1, and any index outside 0 to 6 is rejected with
            // UnknownFieldException. Keys may come in any order.
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                0 -> { id = dec.h(desc, 0); flag = flag or 1 }
                1 -> { creator = dec.h(desc, 1); flag = flag or 2 }
                2 -> { name = dec.h(desc, 2); flag = flag or 4 }
                // The current company value is passed as the previous value, so a repeated key
                // hands the earlier list back to the decoder.
                3 -> { company = dec.decodeNullableSerializableElement(desc, 3, ListSerializer(String.serializer()), company) as List<*>?; flag = flag or 8 }
                4 -> { circles = dec.decodeSerializableElement(desc, 4, ListSerializer(String.serializer()), circles) as List<*>?; flag = flag or 16 }
                5 -> { message = dec.q(desc, 5, StringSerializer, message) as String?; flag = flag or 32 }
                6 -> { image = dec.q(desc, 6, EmbeddedImageModelRequestSerializer, image) as EmbeddedImageModelRequest?; flag = flag or 64 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // 0x37 is 1|2|4|16|32, meaning id, creator, name, circles and message are required. For
        // example, input without circles leaves flag at 0x27, and 0x27 and 0x37 is 0x27, so it
        // throws and names the missing field.
        if (flag and 0x37 != 0x37) throwMissingFieldException(flag, 0x37, descriptor)
        // The !! on id, creator and name cannot fail once the mask check has passed. Company and
        // image stay null when their keys were absent.
        return MessageModelRequest(
            id!!,
            creator!!,
            name!!,
            (company as List<String>?),
            (circles as List<String>),
            message,
            image,
        )
    }

    override val descriptor: SerialDescriptor get() = serialDescriptor

    override fun serialize(encoder: Encoder, value: MessageModelRequest) {
        val v = value as MessageModelRequest
        val desc = serialDescriptor
        val enc = (encoder as Encoder).a(desc)
        enc.encodeElement(MessageModelRequestSerializer, 0, v.id)
        enc.encodeElement(MessageModelRequestSerializer, 1, v.creator)
        enc.encodeElement(MessageModelRequestSerializer, 2, v.name)
        // Company is left out when it is null, unless the encoder asks for default values through
        // shouldEncodeElementDefault. The same rule applies to image below.
        if (enc.shouldEncodeElementDefault(desc, 3) || v.company != null) enc.encodeElement(MessageModelRequestSerializer, 3, v.company)
        enc.encodeElement(MessageModelRequestSerializer, 4, v.circles)
        // Message is always written, even when null, which matches its key being required on
        // decode.
        enc.encodeElement(MessageModelRequestSerializer, 5, v.message)
        if (enc.shouldEncodeElementDefault(desc, 6) || v.image != null) enc.encodeElement(MessageModelRequestSerializer, 6, v.image)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = serialization.N_2.b
}
