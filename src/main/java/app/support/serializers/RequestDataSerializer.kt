/*
 * Converts RequestData values to and from encoded form for kotlinx.serialization, with four
 * elements: requester, subject, comment and custom_fields at indices 0 to 3. The first three are
 * required, and they are read through RequesterSerializer, a string read and CommentSerializer.
 * custom_fields is a list of CustomField that may be absent. deserialize ORs bits 1, 2, 4 and 8
 * into a mask as elements arrive. serialize may skip an empty custom_fields list, which
 * deserialize turns back into an empty list.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.support.serializers

import app.dto.serializers.encodeElement
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.support.data.Comment
import net.zalmevex.backend.support.data.CustomField
import net.zalmevex.backend.support.data.RequestData
import net.zalmevex.backend.support.data.Requester
import serialization.N_2
import serialization.P_2
import serialization.c0_2

internal object RequestDataSerializer : GeneratedSerializer<RequestData> {
    override val descriptor: SerialDescriptor = P_2("net.zalmevex.backend.support.data.RequestData", this, 4).apply {
        j("requester", false)
        j("subject", false)
        j("comment", false)
        j("custom_fields", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: Decoder): RequestData {
        var requesterIndex = 0
        var done = true
        var requester: Requester? = null
        var subject: String? = null
        var comment: Comment? = null
        var customFields: List<CustomField>? = null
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
                    // The previously decoded list is passed as previousValue, so a repeated
                    // custom_fields key gives the earlier list to the list serializer.
                    customFields = inputRow.decodeSerializableElement(descriptor, 3, ListSerializer(CustomField.serializer()), customFields) as List<CustomField>?
                    requesterIndex = requesterIndex or 8
                }
                else -> throw UnknownFieldException(value)
            }
        }
        inputRow.u(descriptor)
        // Only bits 1, 2 and 4 are required. Example: with requester, subject and comment present
        // the mask is 7, and 7 and 7 is 7, so decoding goes on. Without subject the mask is 5, 5
        // and 7 is 5, and this throws.
        if (requesterIndex and 0x7 != 0x7) throwMissingFieldException(requesterIndex, 0x7, descriptor)
        // Bit 8 chooses the last argument: the decoded list when custom_fields was read, otherwise
        // an empty list, because the mask check above does not require that element.
        return RequestData(
            requester!!,
            subject!!,
            comment!!,
            if (requesterIndex and 0x8 != 0) customFields!! else emptyList(),
        )
    }

    override fun serialize(encoder: Encoder, value: RequestData) {
        val output = (encoder as Encoder).a(descriptor)
        output.encodeElement(RequestDataSerializer, 0, value.requester)
        output.encodeElement(RequestDataSerializer, 1, value.subject)
        output.encodeElement(RequestDataSerializer, 2, value.comment)
        // An empty list equals emptyList(), so an encoder that skips defaults leaves out an empty
        // custom_fields. A non-empty list is always written.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.customFields != emptyList<Any>()) output.encodeElement(RequestDataSerializer, 3, value.customFields)
        output.t(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val customFieldsSerializer = ListSerializer(CustomField.serializer())
        return arrayOf<KSerializer<*>>(RequesterSerializer, StringSerializer, CommentSerializer, customFieldsSerializer)
    }
}
