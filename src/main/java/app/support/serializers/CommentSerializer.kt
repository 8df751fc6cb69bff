/*
 * Converts Comment values to and from encoded form for kotlinx.serialization, using a single
 * required string element, body, at index 0. deserialize records each element it reads as a bit in
 * a mask, and rejects missing or unknown elements. serialize writes body at index 0 between the a
 * and t calls on the encoder. RequestDataSerializer uses this serializer for its comment element
 * when decoding.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.support.serializers

import app.dto.serializers.encodeElement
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
import serialization.N_2
import serialization.P_2
import serialization.c0_2

internal object CommentSerializer : GeneratedSerializer<Comment> {
    override val descriptor: SerialDescriptor = P_2("net.zalmevex.backend.support.data.Comment", this, 1).apply { j("body", false) }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: Decoder): Comment {
        var bodyIndex = 0
        var done = true
        var body: String? = null
        val inputRow = decoder.k(descriptor)
        while (done) {
            val value = inputRow.v(descriptor)
            when {
                // An index of -1 ends the loop. A repeated index 0 overwrites body and leaves the
                // mask at 1.
                value == -1 -> done = false
                value == 0 -> {
                    body = inputRow.h(descriptor, 0)
                    bodyIndex = bodyIndex or 1
                }
                else -> throw UnknownFieldException(value)
            }
        }
        inputRow.u(descriptor)
        // Example: input without body leaves bodyIndex at 0; 0 and 1 is 0, not 1, so
        // throwMissingFieldException throws before body!! is reached.
        if (bodyIndex and 0x1 != 0x1) throwMissingFieldException(bodyIndex, 0x1, descriptor)
        return Comment(body!!)
    }

    override fun serialize(encoder: Encoder, value: Comment) {
        val output = (encoder as Encoder).a(descriptor)
        output.encodeElement(CommentSerializer, 0, value.body)
        output.t(descriptor)
    }

    /**
     * One entry per element index: StringSerializer for body.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(StringSerializer)
}
