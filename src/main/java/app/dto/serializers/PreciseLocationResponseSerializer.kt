package app.dto.serializers

import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.PreciseLocationResponse

// Serializer for PreciseLocationResponse.
object PreciseLocationResponseSerializer : ac.w_2 {
    /**
     * status is index 0 (bit 1) and missing_push_token is index 1 (bit 2). This order must match
     * childSerializers and the when branches.
     */
    val serialDescriptor: serialization.P_2 = serialization.P_2("net.zalmevex.backend.api.dto.PreciseLocationResponse", PreciseLocationResponseSerializer, 2).apply {
        j("status", false)
        j("missing_push_token", false)
    }

    override fun childSerializers(): Array<Wb.a_2> = arrayOf(ac.c0_2.a, w7.a_2.C(ac.f_2.a))

    override fun deserialize(decoder: Zb.c_2): Any {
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
                1 -> { missingPushToken = dec.q(desc, 1, ac.f_2.a, missingPushToken) as Boolean?; flag = flag or 2 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // Both keys present gives flag 3. If missing_push_token is absent, flag is 1 and
        // missingPushToken is null. An empty object gives 0.
        return PreciseLocationResponse(flag, status, missingPushToken, null)
    }

    override fun getDescriptor(): Yb.g_2 = serialDescriptor

    override fun serialize(encoder: Zb.d_2, value: Any) {
        val v = value as PreciseLocationResponse
        val desc = serialDescriptor
        val enc = (encoder as cc.l_2).a(desc)
        PreciseLocationResponse.`write$Self$kmp_release`(v, enc, desc)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2> = serialization.N_2.b
}
