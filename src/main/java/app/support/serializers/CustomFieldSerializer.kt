/*
 * Converts CustomField values to and from encoded form for kotlinx.serialization, with two
 * required elements: id as a Long at index 0 and value as a String at index 1. deserialize accepts
 * the elements in whatever order they arrive. It sets bit 1 for id and bit 2 for value in mutate,
 * and fails on any other index or on a missing element. serialize writes id and then value, and
 * childSerializers lists their serializers in that same index order.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.support.serializers

import app.dto.serializers.encodeElement
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.support.data.CustomField
import serialization.H_2
import serialization.N_2
import serialization.P_2
import serialization.c0_2

internal object CustomFieldSerializer : GeneratedSerializer<CustomField> {
    override val descriptor: SerialDescriptor = P_2("net.zalmevex.backend.support.data.CustomField", this, 2).apply {
        j("id", false)
        j("value", false)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    override fun deserialize(decoder: Decoder): CustomField {
        var mutate = 0
        var done = true
        // longVar starts at 0, but it is returned only after the mask check proves that id was
        // read.
        var longVar = 0L
        var st: String? = null
        val inputRow = decoder.k(descriptor)
        while (done) {
            val value = inputRow.v(descriptor)
            when {
                value == -1 -> done = false
                value == 0 -> {
                    longVar = inputRow.A(descriptor, 0)
                    mutate = mutate or 1
                }
                value == 1 -> {
                    st = inputRow.h(descriptor, 1)
                    mutate = mutate or 2
                }
                else -> throw UnknownFieldException(value)
            }
        }
        inputRow.u(descriptor)
        // Example: if only value is present, mutate is 2; 2 and 3 is 2, not 3, so this throws.
        // With both present, mutate is 3 and the check passes, whatever their order.
        if (mutate and 0x3 != 0x3) throwMissingFieldException(mutate, 0x3, descriptor)
        return CustomField(longVar, st!!)
    }

    override fun serialize(encoder: Encoder, value: CustomField) {
        val output = (encoder as Encoder).a(descriptor)
        output.encodeElement(CustomFieldSerializer, 0, value.id)
        output.encodeElement(CustomFieldSerializer, 1, value.value)
        output.t(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(LongSerializer, StringSerializer)
}
