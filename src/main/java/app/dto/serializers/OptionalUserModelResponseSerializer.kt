package app.dto.serializers

import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.OptionalUserModelResponse
import net.zalmevex.backend.api.dto.UserModel

// Serializer for OptionalUserModelResponse.
object OptionalUserModelResponseSerializer : ac.w_2 {
    val serialDescriptor: serialization.P_2 = serialization.P_2("net.zalmevex.backend.api.dto.OptionalUserModelResponse", OptionalUserModelResponseSerializer, 1).apply {
        j("model", true)
    }

    override fun childSerializers(): Array<Wb.a_2> = arrayOf(w7.a_2.C(UserModelSerializer))

    /**
     * There is a single element at index 0. Input without it returns a response with flag 0 and
     * model null, and any other index throws UnknownFieldException.
     */
    override fun deserialize(decoder: Zb.c_2): Any {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var model: UserModel? = null
        var reading = true
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                // The previously read model is passed back into the read, and bit 1 records that
                // the key was present.
                0 -> { model = dec.q(desc, 0, UserModelSerializer, model) as UserModel?; flag = flag or 1 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        return OptionalUserModelResponse(flag, model, null)
    }

    override fun getDescriptor(): Yb.g_2 = serialDescriptor

    override fun serialize(encoder: Zb.d_2, value: Any) {
        val v = value as OptionalUserModelResponse
        val desc = serialDescriptor
        val enc = (encoder as cc.l_2).a(desc)
        OptionalUserModelResponse.`write$Self$kmp_release`(v, enc, desc)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2> = serialization.N_2.b
}
