/*
 * Converts PurchaseSubscriptionAndroidRequest, a set of seven purchase fields, to and from
 * kotlinx.serialization formats. Four keys are required when decoding (package_name,
 * purchase_token, subscription_id and user), and this is enforced by the 0x6a bitmask after the
 * read loop. Order id, promocode and restored may be absent and stay null. On encode, those three
 * are left out when null unless defaults are requested, while the other four are always written.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.PurchaseSubscriptionAndroidRequest

// Serializer for PurchaseSubscriptionAndroidRequest.
object PurchaseSubscriptionAndroidRequestSerializer : GeneratedSerializer<PurchaseSubscriptionAndroidRequest> {
    /**
     * The entries registered with true are order_id, promocode and restored. These are exactly the
     * fields left out of the 0x6a mask and the ones serialize may skip.
     */
    val serialDescriptor: SerialDescriptor = serialization.P_2("net.zalmevex.backend.api.dto.PurchaseSubscriptionAndroidRequest", PurchaseSubscriptionAndroidRequestSerializer, 7).apply {
        j("order_id", true)
        j("package_name", false)
        j("promocode", true)
        j("purchase_token", false)
        j("restored", true)
        j("subscription_id", false)
        j("user", false)
    }

    /**
     * By index: order_id, promocode, restored and user are nullable, and the others are plain
     * strings. user is nullable yet required, so an explicit null is accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable, StringSerializer, StringSerializer.nullable, StringSerializer, BooleanSerializer.nullable, StringSerializer, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): PurchaseSubscriptionAndroidRequest {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var orderId: String? = null
        var packageName: String? = null
        var promocode: String? = null
        var purchaseToken: String? = null
        var restored: Boolean? = null
        var subscriptionId: String? = null
        var user: String? = null
        var reading = true
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                // Optional fields go through the nullable path with their current value passed in.
                // Required plain strings use a different call in their own branches.
                0 -> { orderId = dec.q(desc, 0, StringSerializer, orderId) as String?; flag = flag or 1 }
                1 -> { packageName = dec.h(desc, 1); flag = flag or 2 }
                2 -> { promocode = dec.q(desc, 2, StringSerializer, promocode) as String?; flag = flag or 4 }
                3 -> { purchaseToken = dec.h(desc, 3); flag = flag or 8 }
                4 -> { restored = dec.q(desc, 4, BooleanSerializer, restored) as Boolean?; flag = flag or 16 }
                5 -> { subscriptionId = dec.h(desc, 5); flag = flag or 32 }
                6 -> { user = dec.q(desc, 6, StringSerializer, user) as String?; flag = flag or 64 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // 0x6a is 2|8|32|64, which covers package_name, purchase_token, subscription_id and user.
        // For example, all fields except user gives flag 0x3F, and 0x3F and 0x6A is 0x2A, so it
        // throws.
        if (flag and 0x6a != 0x6a) throwMissingFieldException(flag, 0x6a, descriptor)
        // The !! on the three required strings holds after the mask check. user is passed as read
        // and may be null.
        return PurchaseSubscriptionAndroidRequest(
            orderId,
            packageName!!,
            promocode,
            purchaseToken!!,
            restored,
            subscriptionId!!,
            user,
        )
    }

    override val descriptor: SerialDescriptor get() = serialDescriptor

    override fun serialize(encoder: Encoder, value: PurchaseSubscriptionAndroidRequest) {
        val v = value as PurchaseSubscriptionAndroidRequest
        val desc = serialDescriptor
        val enc = (encoder as Encoder).a(desc)
        // Each optional field is written only when it is non-null or when
        // shouldEncodeElementDefault asks for it.
        if (enc.shouldEncodeElementDefault(desc, 0) || v.orderId != null) enc.encodeElement(PurchaseSubscriptionAndroidRequestSerializer, 0, v.orderId)
        enc.encodeElement(PurchaseSubscriptionAndroidRequestSerializer, 1, v.packageName)
        if (enc.shouldEncodeElementDefault(desc, 2) || v.promocode != null) enc.encodeElement(PurchaseSubscriptionAndroidRequestSerializer, 2, v.promocode)
        enc.encodeElement(PurchaseSubscriptionAndroidRequestSerializer, 3, v.purchaseToken)
        if (enc.shouldEncodeElementDefault(desc, 4) || v.restored != null) enc.encodeElement(PurchaseSubscriptionAndroidRequestSerializer, 4, v.restored)
        enc.encodeElement(PurchaseSubscriptionAndroidRequestSerializer, 5, v.subscriptionId)
        // user is always written, even when null, so its required key appears in the output.
        enc.encodeElement(PurchaseSubscriptionAndroidRequestSerializer, 6, v.user)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = serialization.N_2.b
}
