package app.support.serializers

import serialization.N_2
import serialization.P_2
import serialization.c0_2
import serialization.w_2
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.support.data.Requester

internal object RequesterSerializer : w_2<Requester> {
    /**
     * name is index 0 and email index 1; both are marked not optional.
     */
    override val descriptor: P_2 = P_2("net.zalmevex.backend.support.data.Requester", this, 2).apply {
        j("name", false)
        j("email", false)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2<*>> = N_2.b

    override fun deserialize(decoder: Zb.c_2): Requester {
        // Bit 1 marks name and bit 2 marks email; a payload with both gives 3.
        var byNameIndex = 0
        var done = true
        var name: String? = null
        var email: String? = null
        val inputRow = decoder.k(descriptor)
        while (done) {
            val value = inputRow.v(descriptor)
            when {
                // -1 ends decoding; any index above 1 throws UnknownFieldException.
                value == -1 -> done = false
                value == 0 -> {
                    name = inputRow.h(descriptor, 0)
                    byNameIndex = byNameIndex or 1
                }
                value == 1 -> {
                    email = inputRow.h(descriptor, 1)
                    byNameIndex = byNameIndex or 2
                }
                else -> throw UnknownFieldException(value)
            }
        }
        inputRow.u(descriptor)
        return Requester(byNameIndex, name, email, null)
    }

    override fun serialize(encoder: Zb.d_2, value: Requester) {
        val output = (encoder as cc.l_2).a(descriptor)
        Requester.`write$Self$kmp_release`(value, output, descriptor)
        output.t(descriptor)
    }

    /**
     * Two string serializers, for name and email in descriptor order.
     */
    override fun childSerializers(): Array<Wb.a_2<*>> = arrayOf<Wb.a_2<*>>(c0_2, c0_2)
}
