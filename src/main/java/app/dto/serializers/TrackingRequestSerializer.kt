/*
 * Converts TrackingRequest to and from a structure of four required elements: tracker, trackee and
 * circle as strings, and last_measured as a nullable long. deserialize sets one bit in seen0 per
 * element read and checks that all four bits are set before building the request. last_measured
 * must be present in the input, but its value may be null. serialize writes all four elements,
 * including a null last_measured.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
// PluginGeneratedSerialDescriptor is only published for plugin-generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.TrackingRequest

object TrackingRequestSerializer : GeneratedSerializer<TrackingRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.TrackingRequest", this, 4).apply {
            addElement("tracker", false)
            addElement("trackee", false)
            // Marked required even though its type is nullable, so the element has to appear,
            // either with a value or with an explicit null.
            addElement("last_measured", false)
            addElement("circle", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    /**
     * Index 2 uses the nullable long serializer, matching the nullable decoding in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Long.serializer().nullable,
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): TrackingRequest {
        val input = decoder.beginStructure(descriptor)
        var seen0 = 0
        var tracker: String? = null
        var trackee: String? = null
        var lastMeasured: Long?
        var circle: String? = null
        // lastMeasured ends up null only if the element is present with a null value, because an
        // absent element fails the mask check.
        lastMeasured = null

        loop@ while (true) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    tracker = input.decodeStringElement(this.descriptor, idx)
                    seen0 = seen0 or 1
                }
                1 -> {
                    trackee = input.decodeStringElement(this.descriptor, idx)
                    seen0 = seen0 or 2
                }
                2 -> {
                    // Nullable decoding is needed because the value can be null even though the
                    // element itself is required.
                    lastMeasured = input.decodeNullableSerializableElement(
                        this.descriptor,
                        idx,
                        Long.serializer(),
                        lastMeasured,
                    )
                    seen0 = seen0 or 4
                }
                3 -> {
                    circle = input.decodeStringElement(this.descriptor, idx)
                    seen0 = seen0 or 8
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        // Example: a request with a null last_measured still sets bit 4, so seen0 = 0xf and the
        // check passes. One without circle gives 7 and throws.
        if (seen0 and 0xf != 0xf) throwMissingFieldException(seen0, 0xf, descriptor)
        return TrackingRequest(tracker!!, trackee!!, lastMeasured, circle!!)
    }

    override fun serialize(encoder: Encoder, value: TrackingRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeElement(TrackingRequestSerializer, 0, value.tracker)
        output.encodeElement(TrackingRequestSerializer, 1, value.trackee)
        // Written even when null. deserialize treats the element as required and would reject
        // output that left it out.
        output.encodeElement(TrackingRequestSerializer, 2, value.lastMeasured)
        output.encodeElement(TrackingRequestSerializer, 3, value.circle)
        output.endStructure(descriptor)
    }
}
