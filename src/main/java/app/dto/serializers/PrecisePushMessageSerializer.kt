package app.dto.serializers

import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.PrecisePushMessage

// Serializer for PrecisePushMessage.
object PrecisePushMessageSerializer : ac.w_2 {
    val serialDescriptor: serialization.P_2 = serialization.P_2("net.zalmevex.backend.api.dto.PrecisePushMessage", PrecisePushMessageSerializer, 4).apply {
        j("user_id", false)
        j("user_name", false)
        j("title", false)
        j("description", false)
    }

    /**
     * There are four slots, one per descriptor element in the same order, and all use the same
     * serializer.
     */
    override fun childSerializers(): Array<Wb.a_2> = Array(4) { ac.c0_2.a }

    override fun deserialize(decoder: Zb.c_2): Any {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var userId: String? = null
        var userName: String? = null
        var title: String? = null
        var description: String? = null
        var reading = true
        // Each of the four keys sets its own bit, so all present gives flag 15 (1 or 2 or 4 or 8).
        // Missing keys leave their variables null and their bits clear.
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                0 -> { userId = dec.h(desc, 0); flag = flag or 1 }
                1 -> { userName = dec.h(desc, 1); flag = flag or 2 }
                2 -> { title = dec.h(desc, 2); flag = flag or 4 }
                3 -> { description = dec.h(desc, 3); flag = flag or 8 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        return PrecisePushMessage(flag, userId, userName, title, description, null)
    }

    override fun getDescriptor(): Yb.g_2 = serialDescriptor

    override fun serialize(encoder: Zb.d_2, value: Any) {
        val v = value as PrecisePushMessage
        val desc = serialDescriptor
        val enc = (encoder as cc.l_2).a(desc)
        PrecisePushMessage.`write$Self$kmp_release`(v, enc, desc)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2> = serialization.N_2.b
}
