package app.support.serializers

import serialization.N_2
import serialization.P_2
import serialization.c0_2
import serialization.w_2
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.support.data.Comment
import net.zalmevex.backend.support.data.CustomField
import net.zalmevex.backend.support.data.RequestData
import net.zalmevex.backend.support.data.Requester

internal object RequestDataSerializer : w_2<RequestData> {
    /**
     * Elements 0 to 3 in this order; only custom_fields is optional.
     */
    override val descriptor: P_2 = P_2("net.zalmevex.backend.support.data.RequestData", this, 4).apply {
        j("requester", false)
        j("subject", false)
        j("comment", false)
        j("custom_fields", true)
    }

    override fun typeParametersSerializers(): Array<Wb.a_2<*>> = N_2.b

    override fun deserialize(decoder: Zb.c_2): RequestData {
        // Presence mask: requester 1, subject 2, comment 4, custom_fields 8. All four give 15;
        // without custom_fields it is 7.
        var requesterIndex = 0
        var done = true
        var requester: Requester? = null
        var subject: String? = null
        var comment: Comment? = null
        var customFields: List<CustomField>? = null
        // Taken from RequestData so decoding uses the same custom_fields serializer that
        // childSerializers() reports.
        val serializers = RequestData.`$childSerializers`
        val inputRow = decoder.k(descriptor)
        while (done) {
            val value = inputRow.v(descriptor)
            when {
                value == -1 -> done = false
                value == 0 -> {
                    requester = inputRow.p(descriptor, 0, RequesterSerializer, requester)
                    requesterIndex = requesterIndex or 1
                }
                value == 1 -> {
                    subject = inputRow.h(descriptor, 1)
                    requesterIndex = requesterIndex or 2
                }
                value == 2 -> {
                    comment = inputRow.p(descriptor, 2, CommentSerializer, comment)
                    requesterIndex = requesterIndex or 4
                }
                value == 3 -> {
                    // The decoded value is cast to List<CustomField>? without checking its
                    // elements.
                    customFields = inputRow.p(descriptor, 3, serializers[3], customFields) as List<CustomField>?
                    requesterIndex = requesterIndex or 8
                }
                else -> throw UnknownFieldException(value)
            }
        }
        inputRow.u(descriptor)
        return RequestData(requesterIndex, requester, subject, comment, customFields, null)
    }

    override fun serialize(encoder: Zb.d_2, value: RequestData) {
        val output = (encoder as cc.l_2).a(descriptor)
        RequestData.`write$Self$kmp_release`(value, output, descriptor)
        output.t(descriptor)
    }

    /**
     * The array order must match the descriptor: requester, subject, comment, custom_fields.
     */
    override fun childSerializers(): Array<Wb.a_2<*>> {
        val customFieldsSerializer = RequestData.`$childSerializers`[3]
        return arrayOf<Wb.a_2<*>>(RequesterSerializer, c0_2, CommentSerializer, customFieldsSerializer)
    }
}
