package app.dto.serializers

import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.PromocodeResponse

// Serializer for PromocodeResponse.
object PromocodeResponseSerializer : ac.w_2 {
    val serialDescriptor: serialization.P_2 = serialization.P_2("net.zalmevex.backend.api.dto.PromocodeResponse", PromocodeResponseSerializer, 2).apply {
        j("promocode", false)
        j("premium_packages", false)
    }

    override fun childSerializers(): Array<Wb.a_2> {
        // This is taken from index 1 of the class's own childSerializers, so deserialize, which
        // reads serializers[1], uses the same element serializer.
        val packages = PromocodeResponse.`$childSerializers`[1]
        return arrayOf(ac.c0_2.a, packages)
    }

    override fun deserialize(decoder: Zb.c_2): Any {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        val serializers = PromocodeResponse.`$childSerializers`
        var flag = 0
        var promocode: String? = null
        var premiumPackages: List<*>? = null
        var reading = true
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                0 -> { promocode = dec.h(desc, 0); flag = flag or 1 }
                1 -> { premiumPackages = dec.p(desc, 1, serializers[1], premiumPackages) as List<*>?; flag = flag or 2 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // flag is 3 with both keys and 1 or 2 with one. A repeated premium_packages key passes the
        // earlier list back into the read and keeps the latest result.
        return PromocodeResponse(flag, promocode, premiumPackages, null)
    }

    override fun getDescriptor(): Yb.g_2 = serialDescriptor

    override fun serialize(encoder: Zb.d_2, value: Any) {
        val v = value as PromocodeResponse
        val desc = serialDescriptor
        val enc = (encoder as cc.l_2).a(desc)
        PromocodeResponse.`write$Self$kmp_release`(v, enc, desc)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2> = serialization.N_2.b
}
