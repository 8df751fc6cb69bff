/*
 * Converts PreciseLocationResponse, made of a status string and an optional-valued
 * missing_push_token flag, to and from kotlinx.serialization formats. Both keys must appear when
 * decoding, and the bitmask check runs after the loop, before the object is built. Encoding always
 * writes both elements in index order, including a null flag.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.PreciseLocationResponse

// Serializer for PreciseLocationResponse.
object PreciseLocationResponseSerializer : GeneratedSerializer<PreciseLocationResponse> {
    /**
     * Both names are registered with false, matching the 0x3 mask in deserialize.
     */
    val serialDescriptor: SerialDescriptor = serialization.P_2("net.zalmevex.backend.api.dto.PreciseLocationResponse", PreciseLocationResponseSerializer, 2).apply {
        j("status", false)
        j("missing_push_token", false)
    }

    /**
     * Status is a plain string. missing_push_token is a nullable boolean, so its key is required
     * but its value may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, BooleanSerializer.nullable)

    override fun deserialize(decoder: Decoder): PreciseLocationResponse {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var status: String? = null
        var missingPushToken: Boolean? = null
        var reading = true
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                0 -> { status = dec.h(desc, 0); flag = flag or 1 }
                // The boolean is read through the nullable path, so an explicit null sets bit 2
                // and passes the check.
                1 -> { missingPushToken = dec.q(desc, 1, BooleanSerializer, missingPushToken) as Boolean?; flag = flag or 2 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // 0x3 is 1|2, meaning status and missing_push_token are both required. Input with only
        // status gives flag 1, and 1 and 3 is 1, so it throws.
        if (flag and 0x3 != 0x3) throwMissingFieldException(flag, 0x3, descriptor)
        // status!! holds after the check. missingPushToken is passed as is and can be null.
        return PreciseLocationResponse(status!!, missingPushToken)
    }

    override val descriptor: SerialDescriptor get() = serialDescriptor

    override fun serialize(encoder: Encoder, value: PreciseLocationResponse) {
        val v = value as PreciseLocationResponse
        val desc = serialDescriptor
        val enc = (encoder as Encoder).a(desc)
        enc.encodeElement(PreciseLocationResponseSerializer, 0, v.status)
        // The flag is written even when it is null, so a decoder of this output finds both
        // required keys.
        enc.encodeElement(PreciseLocationResponseSerializer, 1, v.missingPushToken)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = serialization.N_2.b
}
