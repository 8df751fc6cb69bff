/*
 * Converts StatusResponse to and from a structure of two optional elements. Each is a map from a
 * string key to a map from a string key to a response model: consistencies holds
 * ConsistencyModelResponse values and trackings holds LocationModelResponse values. deserialize
 * records in seen0 which elements arrived and uses an empty map for any element that did not.
 * serialize omits an element whose map equals the empty map unless the encoder asks for defaults,
 * so an empty map and an absent element decode to the same value.
 */
@file:OptIn(InternalSerializationApi::class)
// PluginGeneratedSerialDescriptor is only published for plugin-generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import net.zalmevex.backend.api.dto.LocationModelResponse
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.ConsistencyModelResponse
import net.zalmevex.backend.api.dto.StatusResponse

object StatusResponseSerializer : GeneratedSerializer<StatusResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.StatusResponse", this, 2).apply {
            // Both elements are optional, so deserialize makes no missing-field check.
            addElement("consistencies", true)
            addElement("trackings", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    /**
     * Both entries are maps of maps by circle and user. They must stay in the order
     * consistencies, trackings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            MapSerializer(String.serializer(), MapSerializer(String.serializer(), ConsistencyModelResponse.serializer())),
            MapSerializer(String.serializer(), MapSerializer(String.serializer(), LocationModelResponse.serializer())),
        )
    }

    override fun deserialize(decoder: Decoder): StatusResponse {
        val input = decoder.beginStructure(descriptor)
        var seen0 = 0
        // These map types must match what the element serializers produce. The casts below check
        // only the Map type, not its keys or values.
        var consistencies: Map<String, Map<String, ConsistencyModelResponse>>?
        var trackings: Map<String, Map<String, LocationModelResponse>>?
        consistencies = null
        trackings = null

        loop@ while (true) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    // Element 0 reads a map of maps of consistencies, element 1 one of locations.
                    // The same indices are used by childSerializers().
                    consistencies = input.decodeSerializableElement(
                        this.descriptor, idx,
                        MapSerializer(String.serializer(), MapSerializer(String.serializer(), ConsistencyModelResponse.serializer())),
                        consistencies,
                    ) as Map<String, Map<String, ConsistencyModelResponse>>?
                    seen0 = seen0 or 1
                }
                1 -> {
                    // Same pattern as element 0, with bit 2 marking trackings as seen.
                    trackings = input.decodeSerializableElement(
                        this.descriptor, idx,
                        MapSerializer(String.serializer(), MapSerializer(String.serializer(), LocationModelResponse.serializer())),
                        trackings,
                    ) as Map<String, Map<String, LocationModelResponse>>?
                    seen0 = seen0 or 2
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        // A set bit means the element was decoded, so the !! cannot fail on that path. Example:
        // input with only trackings gives seen0 = 2. 2 and 1 = 0, so consistencies becomes
        // emptyMap(), while trackings is taken as read.
        return StatusResponse(
            if (seen0 and 0x1 != 0) consistencies!! else emptyMap(),
            if (seen0 and 0x2 != 0) trackings!! else emptyMap(),
        )
    }

    override fun serialize(encoder: Encoder, value: StatusResponse) {
        val output = encoder.beginStructure(descriptor)
        // The test uses map equality, so any map with no entries is skipped whatever its concrete
        // class, and any non-empty map is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.internalConsistencies != emptyMap<Any, Any>()) output.encodeElement(StatusResponseSerializer, 0, value.internalConsistencies)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.internalTrackings != emptyMap<Any, Any>()) output.encodeElement(StatusResponseSerializer, 1, value.internalTrackings)
        output.endStructure(descriptor)
    }
}
