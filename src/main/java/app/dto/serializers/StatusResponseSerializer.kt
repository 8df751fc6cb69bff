@file:OptIn(InternalSerializationApi::class)
// PluginGeneratedSerialDescriptor is only published for plugin-generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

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
import net.zalmevex.backend.api.dto.TrackingResponse

/**
 * Both maps are optional. An object with neither key decodes with seen0 = 0 and both fields null.
 */
object StatusResponseSerializer : GeneratedSerializer<StatusResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.StatusResponse", this, 2).apply {
            addElement("consistencies", true)
            addElement("trackings", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    /**
     * Both entries come from StatusResponse.`$childSerializers`. They must stay in the order
     * consistencies, trackings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = StatusResponse.`$childSerializers`
        return arrayOf(
            childSerializers[0],
            childSerializers[1],
        )
    }

    override fun deserialize(decoder: Decoder): StatusResponse {
        val input = decoder.beginStructure(descriptor)
        val childSerializers = StatusResponse.`$childSerializers`
        var seen0 = 0
        // These map types must match what childSerializers[0] and [1] produce. The casts below
        // check only the Map type, not its keys or values.
        var consistencies: Map<String, ConsistencyModelResponse>?
        var trackings: Map<String, TrackingResponse>?
        consistencies = null
        trackings = null

        loop@ while (true) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    // Element 0 uses childSerializers[0] and element 1 uses childSerializers[1].
                    // The same indices are used by childSerializers().
                    consistencies = input.decodeSerializableElement(
                        this.descriptor, idx,
                        childSerializers[0],
                        consistencies,
                    ) as Map<String, ConsistencyModelResponse>?
                    seen0 = seen0 or 1
                }
                1 -> {
                    trackings = input.decodeSerializableElement(
                        this.descriptor, idx,
                        childSerializers[1],
                        trackings,
                    ) as Map<String, TrackingResponse>?
                    seen0 = seen0 or 2
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        // Bit 1 is consistencies and bit 2 is trackings. Both present gives 3.
        return StatusResponse(seen0, consistencies, trackings, null)
    }

    override fun serialize(encoder: Encoder, value: StatusResponse) {
        val output = encoder.beginStructure(descriptor)
        StatusResponse.`write$Self$kmp_release`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
