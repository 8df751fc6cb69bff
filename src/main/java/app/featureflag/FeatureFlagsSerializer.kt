@file:OptIn(InternalSerializationApi::class)
// The descriptor and the empty serializer array are internal classes of the serialization library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.featureflag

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
import net.zalmevex.backend.featureflag.dto.Flags
import net.zalmevex.backend.featureflag.dto.FeatureFlags

object FeatureFlagsSerializer : GeneratedSerializer<FeatureFlags> {
    /**
     * Order must match descriptor element indices 0 to 2, since deserialize picks serializers by
     * the same indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(FeatureFlags.`$childSerializers`[0], FeatureFlags.`$childSerializers`[1], FlagsSerializer)

    override fun deserialize(decoder: Decoder): FeatureFlags {
        val endStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        var reading = true
        // Bitmask of fields read: 1 experiment, 2 variant, 4 flags. A payload holding only "flags"
        // gives 4. The constructor uses it to tell absent fields from read ones.
        var i = 0
        var experiment: List<*>? = null
        var variant: List<*>? = null
        var flags: Flags? = null
        while (reading) {
            val decodeElementIndex: Int = endStructure.decodeElementIndex(descriptor)
            // -1 is CompositeDecoder.DECODE_DONE and ends the loop.
            if (decodeElementIndex != -1) {
                if (decodeElementIndex == 0) {
                    experiment = endStructure.decodeSerializableElement(descriptor, 0, FeatureFlags.`$childSerializers`[0], experiment) as List<*>?
                    i = i or 1
                } else if (decodeElementIndex == 1) {
                    variant = endStructure.decodeSerializableElement(descriptor, 1, FeatureFlags.`$childSerializers`[1], variant) as List<*>?
                    i = i or 2
                } else if (decodeElementIndex == 2) {
                    flags = endStructure.decodeSerializableElement(descriptor, 2, FlagsSerializer, flags)
                    i = i or 4
                } else {
                    throw UnknownFieldException(decodeElementIndex)
                }
            } else {
                reading = false
            }
        }
        // endStructure must follow DECODE_DONE and come before the object is built.
        endStructure.endStructure(descriptor)
        // The trailing null fills the plugin constructor's marker parameter. The list casts are
        // unchecked.
        return FeatureFlags(i, experiment as List<Nothing>?, variant as List<Nothing>?, flags, null)
    }

    /**
     * All three elements are optional, so an empty object decodes with i = 0.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.featureflag.dto.FeatureFlags", FeatureFlagsSerializer, 3).apply {
        addElement("experiment", true)
        addElement("variant", true)
        addElement("flags", true)
    }

    override fun serialize(encoder: Encoder, value: FeatureFlags) {
        val beginStructure = encoder.beginStructure(descriptor)
        FeatureFlags.`write$Self$kmp_release`(value, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
