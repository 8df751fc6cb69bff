/*
 * Converts UpdateZoneSubscriptionRequest, a single required boolean named subscribe, to and from a
 * kotlinx.serialization format. serialize always writes the flag. deserialize reads it, sets bit
 * 0x1 when it is seen, and throws if the input lacks it, so a missing key is never taken as false.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.UpdateZoneSubscriptionRequest

object UpdateZoneSubscriptionRequestSerializer : GeneratedSerializer<UpdateZoneSubscriptionRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.UpdateZoneSubscriptionRequest", this, 1).apply {
            // subscribe is a required element, so an input without it fails in deserialize.
            addElement("subscribe", false)
        }

    override fun serialize(encoder: Encoder, value: UpdateZoneSubscriptionRequest) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeElement(UpdateZoneSubscriptionRequestSerializer, 0, value.subscribe)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UpdateZoneSubscriptionRequest {
        val dec = decoder.beginStructure(descriptor)

        var bitMask0 = 0
        // false is only a placeholder until the key is read, and the check below keeps it from
        // reaching the result unread.
        var subscribe: Boolean = false
        var index = 0
        loop@ while (index != CompositeDecoder.DECODE_DONE) {
            index = dec.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    break@loop
                }
                0 -> {
                    subscribe = dec.decodeBooleanElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // Example: an empty object leaves the mask at 0, and 0 and 0x1 is 0, so this throws with
        // subscribe named as missing.
        if (bitMask0 and 0x1 != 0x1) throwMissingFieldException(bitMask0, 0x1, descriptor)
        return UpdateZoneSubscriptionRequest(subscribe)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is one entry, matching index 0.
        return arrayOf(BooleanSerializer)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
