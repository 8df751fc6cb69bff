package app.dto.serializers

import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.PreciseLocationRequest

// Serializer for PreciseLocationRequest.
object PreciseLocationRequestSerializer : ac.w_2 {
    val serialDescriptor: serialization.P_2 = serialization.P_2("net.zalmevex.backend.api.dto.PreciseLocationRequest", PreciseLocationRequestSerializer, 1).apply {
        j("user_id", false)
    }

    override fun childSerializers(): Array<Wb.a_2> = arrayOf(w7.a_2.C(ac.c0_2.a))

    /**
     * Only index 0 is accepted. -1 ends reading and anything else throws UnknownFieldException.
     */
    override fun deserialize(decoder: Zb.c_2): Any {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var userId: String? = null
        var reading = true
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                0 -> { userId = dec.q(desc, 0, ac.c0_2.a, userId) as String?; flag = flag or 1 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // flag is 1 when user_id was read and 0 otherwise, and in the latter case userId stays
        // null.
        return PreciseLocationRequest(flag, userId, null)
    }

    override fun getDescriptor(): Yb.g_2 = serialDescriptor

    override fun serialize(encoder: Zb.d_2, value: Any) {
        val v = value as PreciseLocationRequest
        val desc = serialDescriptor
        val enc = (encoder as cc.l_2).a(desc)
        PreciseLocationRequest.`write$Self$kmp_release`(v, enc, desc)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2> = serialization.N_2.b
}
