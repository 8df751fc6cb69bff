package app.support.serializers

import serialization.N_2
import serialization.P_2
import serialization.c0_2
import serialization.w_2
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.support.data.Comment

internal object CommentSerializer : w_2<Comment> {
    /**
     * One element; false marks body as not optional.
     */
    override val descriptor: P_2 = P_2("net.zalmevex.backend.support.data.Comment", this, 1).apply { j("body", false) }

    override fun typeParametersSerializers(): Array<Wb.a_2<*>> = N_2.b

    override fun deserialize(decoder: Zb.c_2): Comment {
        // Bit mask of fields read: 1 means body was present, so a payload with body yields 1.
        var bodyIndex = 0
        var done = true
        var body: String? = null
        val inputRow = decoder.k(descriptor)
        while (done) {
            val value = inputRow.v(descriptor)
            when {
                // -1 ends the object; any index other than 0 throws UnknownFieldException.
                value == -1 -> done = false
                value == 0 -> {
                    body = inputRow.h(descriptor, 0)
                    bodyIndex = bodyIndex or 1
                }
                else -> throw UnknownFieldException(value)
            }
        }
        inputRow.u(descriptor)
        // The mask goes to Comment with body, which is still null when the field was absent.
        return Comment(bodyIndex, body, null)
    }

    override fun serialize(encoder: Zb.d_2, value: Comment) {
        val output = (encoder as cc.l_2).a(descriptor)
        Comment.`write$Self$kmp_release`(value, output, descriptor)
        output.t(descriptor)
    }

    override fun childSerializers(): Array<Wb.a_2<*>> = arrayOf<Wb.a_2<*>>(c0_2)
}
