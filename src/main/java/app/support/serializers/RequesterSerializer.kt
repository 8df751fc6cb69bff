/*
 * Converts Requester values to and from encoded form for kotlinx.serialization, with two required
 * strings: name at index 0 and email at index 1. RequestDataSerializer uses it for its requester
 * element when decoding. deserialize marks name with bit 1 and email with bit 2 in byNameIndex and
 * stops on index -1. It rejects any other index, or a missing field, before building the
 * Requester.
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
import net.zalmevex.backend.support.data.Requester
import serialization.N_2
import serialization.P_2
import serialization.c0_2

internal object RequesterSerializer : GeneratedSerializer<Requester> {
    override val descriptor: SerialDescriptor = P_2("net.zalmevex.backend.support.data.Requester", this, 2).apply {
        j("name", false)
        j("email", false)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: Decoder): Requester {
        var byNameIndex = 0
        var done = true
        var name: String? = null
        var email: String? = null
        val inputRow = decoder.k(descriptor)
        while (done) {
            val value = inputRow.v(descriptor)
            when {
                value == -1 -> done = false
                value == 0 -> {
                    // A repeated index overwrites the earlier string; its bit is already set, so
                    // the mask does not change.
                    name = inputRow.h(descriptor, 0)
                    byNameIndex = byNameIndex or 1
                }
                value == 1 -> {
                    email = inputRow.h(descriptor, 1)
                    byNameIndex = byNameIndex or 2
                }
                else -> throw UnknownFieldException(value)
            }
        }
        inputRow.u(descriptor)
        // Example: if only name is read, the mask is 1; 1 and 3 is 1, not 3, so this throws and
        // name!! and email!! are never reached while either is null.
        if (byNameIndex and 0x3 != 0x3) throwMissingFieldException(byNameIndex, 0x3, descriptor)
        return Requester(name!!, email!!)
    }

    override fun serialize(encoder: Encoder, value: Requester) {
        val output = (encoder as Encoder).a(descriptor)
        output.encodeElement(RequesterSerializer, 0, value.name)
        output.encodeElement(RequesterSerializer, 1, value.email)
        output.t(descriptor)
    }

    /**
     * Two StringSerializer entries, one for name and one for email, in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(StringSerializer, StringSerializer)
}
