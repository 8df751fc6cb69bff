package app.support.serializers

import serialization.H_2
import serialization.N_2
import serialization.P_2
import serialization.c0_2
import serialization.w_2
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.support.data.CustomField

internal object CustomFieldSerializer : w_2<CustomField> {
    /**
     * Element order fixes the indexes: id is 0 and value is 1.
     */
    override val descriptor: P_2 = P_2("net.zalmevex.backend.support.data.CustomField", this, 2).apply {
        j("id", false)
        j("value", false)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2<*>> = N_2.b

    override fun deserialize(decoder: Zb.c_2): CustomField {
        // Bit 1 marks id and bit 2 marks value; both present gives 3, only value gives 2.
        var mutate = 0
        var done = true
        // Stays 0 when id is missing, so the mask is the only way to tell absent from zero.
        var longVar = 0L
        var st: String? = null
        val inputRow = decoder.k(descriptor)
        while (done) {
            val value = inputRow.v(descriptor)
            when {
                value == -1 -> done = false
                value == 0 -> {
                    longVar = inputRow.A(descriptor, 0)
                    mutate = mutate or 1
                }
                value == 1 -> {
                    st = inputRow.h(descriptor, 1)
                    mutate = mutate or 2
                }
                else -> throw UnknownFieldException(value)
            }
        }
        // The structure is closed only after the loop sees -1.
        inputRow.u(descriptor)
        return CustomField(mutate, longVar, st, null)
    }

    override fun serialize(encoder: Zb.d_2, value: CustomField) {
        val output = (encoder as cc.l_2).a(descriptor)
        CustomField.`write$Self$kmp_release`(value, output, descriptor)
        output.t(descriptor)
    }

    override fun childSerializers(): Array<Wb.a_2<*>> = arrayOf<Wb.a_2<*>>(H_2, c0_2)
}
