package app.dto.serializers

import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.NullableImageModel

// Serializer for NullableImageModel; every field is optional.
object NullableImageModelSerializer : ac.w_2 {
    /**
     * Index order here must match the when branches below and the slots in childSerializers. Each
     * element sets bit (1 shl index) in flag.
     */
    val serialDescriptor: serialization.P_2 = serialization.P_2("net.zalmevex.backend.api.dto.NullableImageModel", NullableImageModelSerializer, 7).apply {
        j("_id", true)
        j("creator", true)
        j("height", true)
        j("width", true)
        j("data", true)
        j("circles", true)
        j("created", true)
    }

    override fun childSerializers(): Array<Wb.a_2> {
        val serializers = NullableImageModel.`$childSerializers`
        return arrayOf(w7.a_2.C(ac.c0_2.a), w7.a_2.C(ac.c0_2.a), w7.a_2.C(serialization.D_2.a), w7.a_2.C(serialization.D_2.a), w7.a_2.C(ac.c0_2.a), w7.a_2.C(serializers[5]), w7.a_2.C(serialization.H_2.a))
    }

    override fun deserialize(decoder: Zb.c_2): Any {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        val serializers = NullableImageModel.`$childSerializers`
        // Empty input leaves flag at 0 and every local null, and the constructor still receives
        // them. Example: only height and width present gives 4 or 8 = 12.
        var flag = 0
        var id: String? = null
        var creator: String? = null
        var height: Int? = null
        var width: Int? = null
        var data: String? = null
        var circles: List<*>? = null
        var created: Long? = null
        var reading = true
        while (reading) {
            // -1 stops reading, and any index above 6 throws UnknownFieldException instead of
            // being skipped.
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                0 -> { id = dec.q(desc, 0, ac.c0_2.a, id) as String?; flag = flag or 1 }
                1 -> { creator = dec.q(desc, 1, ac.c0_2.a, creator) as String?; flag = flag or 2 }
                2 -> { height = dec.q(desc, 2, serialization.D_2.a, height) as Int?; flag = flag or 4 }
                3 -> { width = dec.q(desc, 3, serialization.D_2.a, width) as Int?; flag = flag or 8 }
                4 -> { data = dec.q(desc, 4, ac.c0_2.a, data) as String?; flag = flag or 16 }
                5 -> { circles = dec.q(desc, 5, serializers[5], circles) as List<*>?; flag = flag or 32 }
                6 -> { created = dec.q(desc, 6, serialization.H_2.a, created) as Long?; flag = flag or 64 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        return NullableImageModel(flag, id, creator, height, width, data, circles, created, null)
    }

    override fun getDescriptor(): Yb.g_2 = serialDescriptor

    override fun serialize(encoder: Zb.d_2, value: Any) {
        val v = value as NullableImageModel
        val desc = serialDescriptor
        val enc = (encoder as cc.l_2).a(desc)
        NullableImageModel.`write$Self$kmp_release`(v, enc, desc)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2> = serialization.N_2.b
}
