package app.support.serializers

import serialization.N_2
import serialization.P_2
import serialization.w_2
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.support.data.FeedbackRequest
import net.zalmevex.backend.support.data.RequestData

internal object FeedbackRequestSerializer : w_2<FeedbackRequest> {
    /**
     * The single request element is required.
     */
    override val descriptor: P_2 = P_2("net.zalmevex.backend.support.data.FeedbackRequest", this, 1).apply { j("request", false) }

    override fun typeParametersSerializers(): Array<Wb.a_2<*>> = N_2.b

    override fun deserialize(decoder: Zb.c_2): FeedbackRequest {
        // Bit 1 is set once request has been decoded; any other index throws.
        var requestIndex = 0
        var done = true
        var request: RequestData? = null
        val inputRow = decoder.k(descriptor)
        while (done) {
            val value = inputRow.v(descriptor)
            when {
                value == -1 -> done = false
                value == 0 -> {
                    // The earlier request is passed in as the previous value, so a repeated key is
                    // decoded against it.
                    request = inputRow.p(descriptor, 0, RequestDataSerializer, request)
                    requestIndex = requestIndex or 1
                }
                else -> throw UnknownFieldException(value)
            }
        }
        inputRow.u(descriptor)
        return FeedbackRequest(requestIndex, request, null)
    }

    override fun serialize(encoder: Zb.d_2, value: FeedbackRequest) {
        val output = (encoder as cc.l_2).a(descriptor)
        FeedbackRequest.`write$Self$kmp_release`(value, output, descriptor)
        output.t(descriptor)
    }

    /**
     * Must hold one entry per descriptor element, in the same order.
     */
    override fun childSerializers(): Array<Wb.a_2<*>> = arrayOf<Wb.a_2<*>>(RequestDataSerializer)
}
