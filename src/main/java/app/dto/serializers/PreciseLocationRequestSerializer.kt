/*
 * Converts PreciseLocationRequest, which carries one user_id string, to and from
 * kotlinx.serialization formats. The user_id key must be present when decoding, but its value may
 * be null. Encoding always writes the field, null or not.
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
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.PreciseLocationRequest

// Serializer for PreciseLocationRequest.
object PreciseLocationRequestSerializer : GeneratedSerializer<PreciseLocationRequest> {
    /**
     * The single element user_id is registered with false and is checked as required in
     * deserialize.
     */
    val serialDescriptor: SerialDescriptor = serialization.P_2("net.zalmevex.backend.api.dto.PreciseLocationRequest", PreciseLocationRequestSerializer, 1).apply {
        j("user_id", false)
    }

    /**
     * The string serializer is nullable, so a present user_id key with a null value is accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): PreciseLocationRequest {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var userId: String? = null
        var reading = true
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                // Reading index 0 sets bit 1, and the required check below looks only at that bit.
                0 -> { userId = dec.q(desc, 0, StringSerializer, userId) as String?; flag = flag or 1 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // An empty object leaves flag at 0, so 0 and 1 is 0 and it throws. Input with user_id set
        // to null sets the bit and passes, giving a null userId.
        if (flag and 0x1 != 0x1) throwMissingFieldException(flag, 0x1, descriptor)
        return PreciseLocationRequest(userId)
    }

    override val descriptor: SerialDescriptor get() = serialDescriptor

    override fun serialize(encoder: Encoder, value: PreciseLocationRequest) {
        val v = value as PreciseLocationRequest
        val desc = serialDescriptor
        val enc = (encoder as Encoder).a(desc)
        // userId is written even when it is null, so the key is always present for a later decode.
        enc.encodeElement(PreciseLocationRequestSerializer, 0, v.userId)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = serialization.N_2.b
}
