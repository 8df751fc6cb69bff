/*
 * Converts FeedbackRequest values, which wrap a single required RequestData element named request,
 * to and from encoded form for kotlinx.serialization. When decoding, the nested value is read with
 * RequestDataSerializer, which in turn reads RequesterSerializer and CommentSerializer elements,
 * so one FeedbackRequest carries the whole support request tree. As in the sibling serializers, a
 * bit mask tracks which elements were read, and index -1 ends decoding.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.support.serializers

import app.dto.serializers.encodeElement
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.support.data.FeedbackRequest
import net.zalmevex.backend.support.data.RequestData
import serialization.N_2
import serialization.P_2

internal object FeedbackRequestSerializer : GeneratedSerializer<FeedbackRequest> {
    override val descriptor: SerialDescriptor = P_2("net.zalmevex.backend.support.data.FeedbackRequest", this, 1).apply { j("request", false) }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: Decoder): FeedbackRequest {
        var requestIndex = 0
        var done = true
        var request: RequestData? = null
        val inputRow = decoder.k(descriptor)
        while (done) {
            val value = inputRow.v(descriptor)
            when {
                value == -1 -> done = false
                value == 0 -> {
                    // The request decoded so far is passed back in as the last argument, so a
                    // repeated index 0 hands the earlier value along instead of null.
                    request = inputRow.p(descriptor, 0, RequestDataSerializer, request)
                    requestIndex = requestIndex or 1
                }
                else -> throw UnknownFieldException(value)
            }
        }
        inputRow.u(descriptor)
        // Without index 0 the mask stays at 0 and this throws, so request!! below is reached only
        // after a request was decoded.
        if (requestIndex and 0x1 != 0x1) throwMissingFieldException(requestIndex, 0x1, descriptor)
        return FeedbackRequest(request!!)
    }

    override fun serialize(encoder: Encoder, value: FeedbackRequest) {
        val output = (encoder as Encoder).a(descriptor)
        output.encodeElement(FeedbackRequestSerializer, 0, value.request)
        output.t(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(RequestDataSerializer)
}
