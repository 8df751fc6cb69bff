/*
 * Converts PurchaseSubscriptioniOSRequest to and from any kotlinx.serialization format in the
 * shape the plugin generates. The descriptor fixes five serial names and their indexes,
 * childSerializers gives one serializer per index in that order, and deserialize and serialize
 * both switch on those indexes. Decoding records each index it reads as a bit in a mask and throws
 * unless all three non-optional elements arrived. Encoding leaves out promocode and restored when
 * they are null, unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.PurchaseSubscriptioniOSRequest

@OptIn(InternalSerializationApi::class)
object PurchaseSubscriptioniOSRequestSerializer : GeneratedSerializer<PurchaseSubscriptioniOSRequest> {
    /**
     * Index order is the contract here: 0 promocode, 1 receipt_data, 2 restored, 3
     * subscription_id, 4 user. Bit n of the decode mask stands for element n. Reordering or
     * inserting an element therefore means changing childSerializers, the when branches, the mask
     * constant and serialize together.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.PurchaseSubscriptioniOSRequest", this, 5).apply {
            addElement("promocode", isOptional = true)
            addElement("receipt_data", isOptional = false)
            addElement("restored", isOptional = true)
            addElement("subscription_id", isOptional = false)
            addElement("user", isOptional = false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * There must be one entry per element, in descriptor order. The nullable wrappers at 0 and 2
     * let those elements carry an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer(),
        Boolean.serializer().nullable,
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): PurchaseSubscriptioniOSRequest =
        decoder.beginStructure(descriptor).run {
            // one bit per element index that was read
            var seen = 0
            // The optional elements start as null, and that null becomes the result's value when
            // the input omits them.
            var promocode: String? = null
            var receiptData: String? = null
            var restored: Boolean? = null
            var subscriptionId: String? = null
            var user: String? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        promocode = decodeNullableSerializableElement(descriptor, index, String.serializer(), promocode)
                        seen = seen or 1
                    }
                    1 -> {
                        receiptData = decodeStringElement(descriptor, index)
                        seen = seen or 2
                    }
                    2 -> {
                        restored = decodeNullableSerializableElement(descriptor, index, Boolean.serializer(), restored)
                        seen = seen or 4
                    }
                    3 -> {
                        subscriptionId = decodeStringElement(descriptor, index)
                        seen = seen or 8
                    }
                    4 -> {
                        user = decodeStringElement(descriptor, index)
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            // 0x1a is bits 1, 3 and 4, the elements marked isOptional = false. For example, input
            // with only receipt_data and user gives seen = 0x12, and 0x12 and 0x1a = 0x12, so the
            // call throws for subscription_id. Once this check passes, the !! below cannot fail,
            // because each of those bits is set only right after a string is assigned.
            if (seen and 0x1a != 0x1a) throwMissingFieldException(seen, 0x1a, descriptor)
            PurchaseSubscriptioniOSRequest(
                promocode,
                receiptData!!,
                restored,
                subscriptionId!!,
                user!!,
            )
        }

    override fun serialize(encoder: Encoder, value: PurchaseSubscriptioniOSRequest) {
        encoder.beginStructure(descriptor).run {
            // A non-null promocode is always written. A null one is written only if the format
            // wants default values encoded. Index 2, restored, follows the same rule.
            if (this.shouldEncodeElementDefault(descriptor, 0) || value.promocode != null) this.encodeElement(PurchaseSubscriptioniOSRequestSerializer, 0, value.promocode)
            this.encodeElement(PurchaseSubscriptioniOSRequestSerializer, 1, value.receiptData)
            if (this.shouldEncodeElementDefault(descriptor, 2) || value.restored != null) this.encodeElement(PurchaseSubscriptioniOSRequestSerializer, 2, value.restored)
            this.encodeElement(PurchaseSubscriptioniOSRequestSerializer, 3, value.subscriptionId)
            this.encodeElement(PurchaseSubscriptioniOSRequestSerializer, 4, value.user)
            endStructure(descriptor)
        }
    }
}
