/*
 * Converts PromocodeResponse, made of a promocode string and a list of PremiumPackage, to and from
 * kotlinx.serialization formats. Both keys must be present when decoding. The list is decoded with
 * PremiumPackage's own serializer and then cast to its typed list. Encoding writes both elements
 * in index order, with no skipping.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import net.zalmevex.backend.featureflag.dto.PremiumPackage
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException
import net.zalmevex.backend.api.dto.PromocodeResponse

// Serializer for PromocodeResponse.
object PromocodeResponseSerializer : GeneratedSerializer<PromocodeResponse> {
    /**
     * Both names are registered with false, matching the 0x3 mask in deserialize.
     */
    val serialDescriptor: SerialDescriptor = serialization.P_2("net.zalmevex.backend.api.dto.PromocodeResponse", PromocodeResponseSerializer, 2).apply {
        j("promocode", false)
        j("premium_packages", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // This is taken from index 1 of the class's own childSerializers, so deserialize, which
        // reads ListSerializer(PremiumPackage.serializer()), uses the same element serializer.
        val packages = ListSerializer(PremiumPackage.serializer())
        return arrayOf(StringSerializer, packages)
    }

    override fun deserialize(decoder: Decoder): PromocodeResponse {
        val desc = serialDescriptor
        val dec = decoder.k(desc)
        var flag = 0
        var promocode: String? = null
        var premiumPackages: List<*>? = null
        var reading = true
        while (reading) {
            when (val index = dec.v(desc)) {
                -1 -> reading = false
                0 -> { promocode = dec.h(desc, 0); flag = flag or 1 }
                // decodeSerializableElement is non-nullable here, so premium_packages cannot
                // decode to null. Its value is held as List<*> until the object is built.
                1 -> { premiumPackages = dec.decodeSerializableElement(desc, 1, ListSerializer(PremiumPackage.serializer()), premiumPackages) as List<*>?; flag = flag or 2 }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.u(desc)
        // 0x3 needs both bits. An object with only promocode gives flag 1 and throws.
        if (flag and 0x3 != 0x3) throwMissingFieldException(flag, 0x3, descriptor)
        // The cast to List<PremiumPackage> is not checked at run time because of generic erasure.
        // The element types come from the serializer used to read the list.
        return PromocodeResponse(promocode!!, (premiumPackages as List<PremiumPackage>))
    }

    override val descriptor: SerialDescriptor get() = serialDescriptor

    override fun serialize(encoder: Encoder, value: PromocodeResponse) {
        val v = value as PromocodeResponse
        val desc = serialDescriptor
        val enc = (encoder as Encoder).a(desc)
        enc.encodeElement(PromocodeResponseSerializer, 0, v.promocode)
        // The list is always written, and an empty list is still written as an element.
        enc.encodeElement(PromocodeResponseSerializer, 1, v.premiumPackages)
        enc.t(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = serialization.N_2.b
}
