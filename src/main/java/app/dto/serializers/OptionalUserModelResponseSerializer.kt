/*
 * Converts OptionalUserModelResponse, a wrapper around one optional UserModel, to and from
 * kotlinx.serialization formats. Decoding accepts an empty object and yields a null model.
 * Encoding leaves the model out when it is null, unless the encoder requests defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.OptionalUserModelResponse
import net.zalmevex.backend.api.dto.UserModel

// Serializer for OptionalUserModelResponse.
object OptionalUserModelResponseSerializer : GeneratedSerializer<OptionalUserModelResponse> {
    /**
     * There is one element, model, registered with true. Deserialize does not require it.
     */
    val serialDescriptor: SerialDescriptor = serialization.P_2("net.zalmevex.backend.api.dto.OptionalUserModelResponse", OptionalUserModelResponseSerializer, 1).apply {
        j("model", true)
    }

    /**
     * The element uses UserModel's own serializer wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(UserModel.serializer().nullable)

    override fun deserialize(decoder: Decoder): OptionalUserModelResponse {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var model: UserModel? = null
        var reading = true
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                // An explicit null and a missing model key both produce a null model, and the two
                // cases cannot be told apart after decoding.
                0 -> { model = dec.decodeNullableSerializableElement(desc, 0, UserModel.serializer(), model) as UserModel?; flag = flag or 1 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // No required-field check runs here, so any input with no unknown keys builds a response.
        return OptionalUserModelResponse(model)
    }

    override val descriptor: SerialDescriptor get() = serialDescriptor

    override fun serialize(encoder: Encoder, value: OptionalUserModelResponse) {
        val v = value as OptionalUserModelResponse
        val desc = serialDescriptor
        val enc = (encoder as Encoder).a(desc)
        // When the model is null and defaults are not requested, the encoded object has no
        // elements.
        if (enc.shouldEncodeElementDefault(desc, 0) || v.model != null) enc.encodeElement(OptionalUserModelResponseSerializer, 0, v.model)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = serialization.N_2.b
}
