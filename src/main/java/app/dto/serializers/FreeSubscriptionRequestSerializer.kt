/*
 * Reads and writes FreeSubscriptionRequest as a structure of two required strings, "user" and
 * "promocode". deserialize collects the fields in whatever order the decoder yields them and
 * tracks which were seen in a two-bit mask. It builds the request only when both fields are
 * present. serialize writes them back at the same indices the descriptor declares.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.FreeSubscriptionRequest

public object FreeSubscriptionRequestSerializer : GeneratedSerializer<FreeSubscriptionRequest> {
    /**
     * Both elements are registered as required, matching the 0x3 mask checked after the read loop.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.FreeSubscriptionRequest", this, 2).apply {
        addElement("user", false)
        addElement("promocode", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)
        return serializers
    }
    override fun deserialize(decoder: Decoder): FreeSubscriptionRequest = let {
        val inputClass: CompositeDecoder = decoder.beginStructure(descriptor)
        // The value -2 is only a starting value. The first decodeElementIndex call replaces it
        // before it is ever tested.
        var index: Int = -2
        var bitField0: Int = 0
        var local0: String? = null
        var local1: String? = null
        do {
            // A repeated key sets the same bit again, and the later string replaces the earlier
            // one.
            index = inputClass.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    bitField0 = (bitField0 or 1)
                    local0 = inputClass.decodeStringElement(descriptor, 0)
                }
                1 -> {
                    bitField0 = (bitField0 or 2)
                    local1 = inputClass.decodeStringElement(descriptor, 1)
                }
                -1 -> {
                    break
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        } while (true)
        inputClass.endStructure(descriptor)
        // The mask 0x3 covers both fields. Example: a body with only "user" leaves bitField0 at 1.
        // Then 1 and 3 is 1, so the missing-field error reports promocode instead of letting the
        // !! on a null local1 fail.
        if (bitField0 and 0x3 != 0x3) throwMissingFieldException(bitField0, 0x3, descriptor)
        FreeSubscriptionRequest(local0!!, local1!!)
    }
    override fun serialize(encoder: Encoder, value: FreeSubscriptionRequest): Unit = let {
        val output = encoder.beginStructure(descriptor)
        val descriptor = descriptor
        // Element order must match the descriptor indices: 0 for user and 1 for promocode.
        output.encodeElement(FreeSubscriptionRequestSerializer, 0, value.user)
        output.encodeElement(FreeSubscriptionRequestSerializer, 1, value.promocode)
        output.endStructure(descriptor)
        kotlin.Unit
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        return serializers
    }
}
