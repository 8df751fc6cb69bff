/*
 * Converts PrecisePushMessage, which holds four required strings (user id, user name, title and
 * description), to and from kotlinx.serialization formats. Decoding collects the strings in any
 * key order, marks each one in a bitmask and fails unless all four were seen. Encoding writes all
 * four in index order.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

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
import net.zalmevex.backend.api.dto.PrecisePushMessage

// Serializer for PrecisePushMessage.
object PrecisePushMessageSerializer : GeneratedSerializer<PrecisePushMessage> {
    /**
     * All four names are registered with false, so all are required, which matches the 0xf mask.
     */
    val serialDescriptor: SerialDescriptor = serialization.P_2("net.zalmevex.backend.api.dto.PrecisePushMessage", PrecisePushMessageSerializer, 4).apply {
        j("user_id", false)
        j("user_name", false)
        j("title", false)
        j("description", false)
    }

    /**
     * Each of the four elements uses the same non-null StringSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = Array(4) { StringSerializer }

    override fun deserialize(decoder: Decoder): PrecisePushMessage {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var userId: String? = null
        var userName: String? = null
        var title: String? = null
        var description: String? = null
        var reading = true
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                // Each branch sets its own bit: 1, 2, 4 and 8 for indices 0 to 3.
                0 -> { userId = dec.h(desc, 0); flag = flag or 1 }
                1 -> { userName = dec.h(desc, 1); flag = flag or 2 }
                2 -> { title = dec.h(desc, 2); flag = flag or 4 }
                3 -> { description = dec.h(desc, 3); flag = flag or 8 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // 0xf is 1|2|4|8. If description is missing, flag is 7, and 7 and 15 is 7, so the call
        // throws and names the absent field.
        if (flag and 0xf != 0xf) throwMissingFieldException(flag, 0xf, descriptor)
        // The four !! cannot fail once all four bits are confirmed.
        return PrecisePushMessage(userId!!, userName!!, title!!, description!!)
    }

    override val descriptor: SerialDescriptor get() = serialDescriptor

    override fun serialize(encoder: Encoder, value: PrecisePushMessage) {
        val v = value as PrecisePushMessage
        val desc = serialDescriptor
        val enc = (encoder as Encoder).a(desc)
        // The fields are written in descriptor order. None are skipped, because none are nullable.
        enc.encodeElement(PrecisePushMessageSerializer, 0, v.userId)
        enc.encodeElement(PrecisePushMessageSerializer, 1, v.userName)
        enc.encodeElement(PrecisePushMessageSerializer, 2, v.title)
        enc.encodeElement(PrecisePushMessageSerializer, 3, v.description)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = serialization.N_2.b
}
