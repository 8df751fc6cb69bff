/*
 * Reads and writes FeatureFlags as a structure of three optional elements: the experiment and
 * variant string lists, and a flags object handled by FlagsSerializer. Decoding loops over
 * whatever element indices the format reports, records each one seen as a bit in a mask, and
 * afterwards fills absent elements with empty lists or Flags(). Encoding leaves out any element
 * equal to those same defaults unless the format asks for defaults, so a default value that is not
 * written reads back unchanged.
 */
@file:OptIn(InternalSerializationApi::class)
// The descriptor and the empty serializer array are internal classes of the serialization library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.featureflag

import app.dto.serializers.encodeElement
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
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
     * The order here must match the descriptor indices 0, 1 and 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(ListSerializer(String.serializer()), ListSerializer(String.serializer()), FlagsSerializer)

    override fun deserialize(decoder: Decoder): FeatureFlags {
        val endStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        var reading = true
        var i = 0
        var experiment: List<*>? = null
        var variant: List<*>? = null
        var flags: Flags? = null
        while (reading) {
            // An index of -1 means the structure has no more elements, and any other value is a
            // position in the descriptor.
            val decodeElementIndex: Int = endStructure.decodeElementIndex(descriptor)
            if (decodeElementIndex != -1) {
                if (decodeElementIndex == 0) {
                    // The value already read is handed back to the decoder in case the key appears
                    // twice.
                    experiment = endStructure.decodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()), experiment) as List<*>?
                    i = i or 1
                } else if (decodeElementIndex == 1) {
                    variant = endStructure.decodeSerializableElement(descriptor, 1, ListSerializer(String.serializer()), variant) as List<*>?
                    i = i or 2
                } else if (decodeElementIndex == 2) {
                    flags = endStructure.decodeSerializableElement(descriptor, 2, FlagsSerializer, flags)
                    i = i or 4
                } else {
                    // Any index outside 0..2 ends decoding with UnknownFieldException.
                    throw UnknownFieldException(decodeElementIndex)
                }
            } else {
                reading = false
            }
        }
        endStructure.endStructure(descriptor)
        // Worked example: input with only variant set to [b] leaves i at 2, so experiment becomes
        // an empty list, variant becomes [b] and flags becomes Flags().
        return FeatureFlags(
            if (i and 0x1 != 0) (experiment as List<Nothing>) else emptyList(),
            if (i and 0x2 != 0) (variant as List<Nothing>) else emptyList(),
            if (i and 0x4 != 0) flags!! else Flags(),
        )
    }

    /**
     * All three elements are marked optional, which lets input omit any of them, and the serial
     * name is the full class name of FeatureFlags.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.featureflag.dto.FeatureFlags", FeatureFlagsSerializer, 3).apply {
        addElement("experiment", true)
        addElement("variant", true)
        addElement("flags", true)
    }

    override fun serialize(encoder: Encoder, value: FeatureFlags) {
        val beginStructure = encoder.beginStructure(descriptor)
        // Lists compare by content, so an empty list of any element type counts as the default and
        // is skipped.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.experiment != emptyList<Any>()) beginStructure.encodeElement(FeatureFlagsSerializer, 0, value.experiment)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.variant != emptyList<Any>()) beginStructure.encodeElement(FeatureFlagsSerializer, 1, value.variant)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.flags != Flags()) beginStructure.encodeElement(FeatureFlagsSerializer, 2, value.flags)
        beginStructure.endStructure(descriptor)
    }

    /**
     * FeatureFlags has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
