/*
 * Converts NullableImageModel to and from kotlinx.serialization formats, treating every one of its
 * seven fields as optional. Deserialize reads elements in whatever order they arrive, keeps any
 * absent field as null, and makes no check for required fields. Serialize walks the fields in
 * index order and writes only those that are non-null, unless the encoder asks for defaults. Any
 * change to element order must be made in the descriptor, childSerializers, the when branches and
 * serialize together.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.NullableImageModel

// Serializer for NullableImageModel; every field is optional.
object NullableImageModelSerializer : GeneratedSerializer<NullableImageModel> {
    /**
     * Every name is registered with true, which matches deserialize having no missing-field check
     * and serialize skipping nulls.
     */
    val serialDescriptor: SerialDescriptor = serialization.P_2("net.zalmevex.backend.api.dto.NullableImageModel", NullableImageModelSerializer, 7).apply {
        j("_id", true)
        j("creator", true)
        j("height", true)
        j("width", true)
        j("data", true)
        j("circles", true)
        j("created", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The serializers are listed by index: three strings, two ints, a nullable string list and
        // a long, all nullable.
        return arrayOf(StringSerializer.nullable, StringSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable, StringSerializer.nullable, ListSerializer(String.serializer()).nullable, LongSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): NullableImageModel {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var id: String? = null
        var creator: String? = null
        var height: Int? = null
        var width: Int? = null
        var data: String? = null
        var circles: List<*>? = null
        var created: Long? = null
        var reading = true
        // Keys can arrive in any order and may be absent. An unexpected index throws
        // UnknownFieldException.
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                0 -> { id = dec.q(desc, 0, StringSerializer, id) as String?; flag = flag or 1 }
                1 -> { creator = dec.q(desc, 1, StringSerializer, creator) as String?; flag = flag or 2 }
                2 -> { height = dec.q(desc, 2, serialization.D_2.a, height) as Int?; flag = flag or 4 }
                3 -> { width = dec.q(desc, 3, serialization.D_2.a, width) as Int?; flag = flag or 8 }
                4 -> { data = dec.q(desc, 4, StringSerializer, data) as String?; flag = flag or 16 }
                // Circles uses decodeNullableSerializableElement, so an explicit null and a
                // missing key both leave it null.
                5 -> { circles = dec.decodeNullableSerializableElement(desc, 5, ListSerializer(String.serializer()), circles) as List<*>?; flag = flag or 32 }
                6 -> { created = dec.q(desc, 6, serialization.H_2.a, created) as Long?; flag = flag or 64 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // No required-field check runs, so an empty object decodes to a model with all seven
        // fields null.
        return NullableImageModel(
            id,
            creator,
            height,
            width,
            data,
            (circles as List<String>?),
            created,
        )
    }

    override val descriptor: SerialDescriptor get() = serialDescriptor

    override fun serialize(encoder: Encoder, value: NullableImageModel) {
        val v = value as NullableImageModel
        val desc = serialDescriptor
        val enc = (encoder as Encoder).a(desc)
        // Each field is written only when it is non-null or when shouldEncodeElementDefault
        // returns true. For example, a model with only id and width set writes two elements,
        // indices 0 and 3.
        if (enc.shouldEncodeElementDefault(desc, 0) || v.id != null) enc.encodeElement(NullableImageModelSerializer, 0, v.id)
        if (enc.shouldEncodeElementDefault(desc, 1) || v.creator != null) enc.encodeElement(NullableImageModelSerializer, 1, v.creator)
        if (enc.shouldEncodeElementDefault(desc, 2) || v.height != null) enc.encodeElement(NullableImageModelSerializer, 2, v.height)
        if (enc.shouldEncodeElementDefault(desc, 3) || v.width != null) enc.encodeElement(NullableImageModelSerializer, 3, v.width)
        if (enc.shouldEncodeElementDefault(desc, 4) || v.data != null) enc.encodeElement(NullableImageModelSerializer, 4, v.data)
        if (enc.shouldEncodeElementDefault(desc, 5) || v.circles != null) enc.encodeElement(NullableImageModelSerializer, 5, v.circles)
        if (enc.shouldEncodeElementDefault(desc, 6) || v.created != null) enc.encodeElement(NullableImageModelSerializer, 6, v.created)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = serialization.N_2.b
}
