package app.dto.serializers

import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.EmbeddedImageModelRequest
import net.zalmevex.backend.api.dto.MessageModelRequest

// Serializer for MessageModelRequest.
object MessageModelRequestSerializer : ac.w_2 {
    /**
     * Element order fixes the indices 0..6 used in deserialize and the slot order in
     * childSerializers. Moving an entry shifts both, and also the bit that element sets in flag.
     */
    val serialDescriptor: serialization.P_2 = serialization.P_2("net.zalmevex.backend.api.dto.MessageModelRequest", MessageModelRequestSerializer, 7).apply {
        j("_id", false)
        j("creator", false)
        j("name", false)
        j("company", true)
        j("circles", false)
        j("message", false)
        j("image", true)
    }

    override fun childSerializers(): Array<Wb.a_2> {
        val serializers = MessageModelRequest.`$childSerializers`
        return arrayOf(ac.c0_2.a, ac.c0_2.a, ac.c0_2.a, w7.a_2.C(serializers[3]), serializers[4], w7.a_2.C(ac.c0_2.a), w7.a_2.C(EmbeddedImageModelRequestSerializer))
    }

    override fun deserialize(decoder: Zb.c_2): Any {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        val serializers = MessageModelRequest.`$childSerializers`
        // Each element read sets bit (1 shl index), and the constructor receives this mask.
        // Example: only _id and circles present gives 1 or 16 = 17.
        var flag = 0
        var id: String? = null
        var creator: String? = null
        var name: String? = null
        var company: List<*>? = null
        var circles: List<*>? = null
        var message: String? = null
        var image: EmbeddedImageModelRequest? = null
        var reading = true
        while (reading) {
            // -1 ends the loop, and any index outside 0..6 throws UnknownFieldException. A
            // repeated index overwrites the variable and sets the same bit again.
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                0 -> { id = dec.h(desc, 0); flag = flag or 1 }
                1 -> { creator = dec.h(desc, 1); flag = flag or 2 }
                2 -> { name = dec.h(desc, 2); flag = flag or 4 }
                3 -> { company = dec.q(desc, 3, serializers[3], company) as List<*>?; flag = flag or 8 }
                4 -> { circles = dec.p(desc, 4, serializers[4], circles) as List<*>?; flag = flag or 16 }
                5 -> { message = dec.q(desc, 5, ac.c0_2.a, message) as String?; flag = flag or 32 }
                6 -> { image = dec.q(desc, 6, EmbeddedImageModelRequestSerializer, image) as EmbeddedImageModelRequest?; flag = flag or 64 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        return MessageModelRequest(flag, id, creator, name, company, circles, message, image, null)
    }

    override fun getDescriptor(): Yb.g_2 = serialDescriptor

    override fun serialize(encoder: Zb.d_2, value: Any) {
        val v = value as MessageModelRequest
        val desc = serialDescriptor
        val enc = (encoder as cc.l_2).a(desc)
        MessageModelRequest.`write$Self$kmp_release`(v, enc, desc)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2> = serialization.N_2.b
}
