/*
 * Converts TrackingResponse to and from a seven-element structure in which only status is
 * required. refreshing, type, tracking and consistency are nullable and default to null; max_time
 * and max_count are ints that default to 15 and 3. deserialize stores each element it reads, marks
 * it in seen0, throws if status is absent, and uses the seen bits to choose between the read value
 * and the default for the two ints. serialize always writes status, and writes each other element
 * only when it differs from its default or the encoder asks for defaults. The defaults in
 * deserialize and serialize must therefore stay equal.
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
import net.zalmevex.backend.api.dto.ConsistencyModelResponse
import net.zalmevex.backend.api.dto.LocationModelResponse
import net.zalmevex.backend.api.dto.TrackingResponse

object TrackingResponseSerializer : GeneratedSerializer<TrackingResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.TrackingResponse", this, 7).apply {
            addElement("status", false)
            // Every element from here on is optional. Their defaults are applied in deserialize
            // rather than by the descriptor.
            addElement("refreshing", true)
            addElement("type", true)
            addElement("tracking", true)
            addElement("consistency", true)
            addElement("max_time", true)
            addElement("max_count", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    /**
     * Index order must match the descriptor. tracking and consistency use the nested model
     * serializers, wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Boolean.serializer().nullable,
        String.serializer().nullable,
        LocationModelResponseSerializer.nullable,
        ConsistencyModelResponseSerializer.nullable,
        Int.serializer(),
        Int.serializer(),
    )

    override fun deserialize(decoder: Decoder): TrackingResponse {
        val input = decoder.beginStructure(descriptor)
        var seen0 = 0
        var status: String? = null
        var refreshing: Boolean?
        var type: String?
        var tracking: LocationModelResponse?
        var consistency: ConsistencyModelResponse?
        var maxTime = 0
        var maxCount = 0
        refreshing = null
        type = null
        tracking = null
        consistency = null

        loop@ while (true) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    status = input.decodeStringElement(this.descriptor, idx)
                    seen0 = seen0 or 1
                }
                1 -> {
                    refreshing = input.decodeNullableSerializableElement(
                        this.descriptor,
                        idx,
                        Boolean.serializer(),
                        refreshing,
                    )
                    seen0 = seen0 or 2
                }
                2 -> {
                    type = input.decodeNullableSerializableElement(
                        this.descriptor,
                        idx,
                        String.serializer(),
                        type,
                    )
                    seen0 = seen0 or 4
                }
                3 -> {
                    // The nested model is decoded with LocationModelResponseSerializer. A null in
                    // the input leaves tracking null.
                    tracking = input.decodeNullableSerializableElement(
                        this.descriptor,
                        idx,
                        LocationModelResponseSerializer,
                        tracking,
                    )
                    seen0 = seen0 or 8
                }
                4 -> {
                    consistency = input.decodeNullableSerializableElement(
                        this.descriptor,
                        idx,
                        ConsistencyModelResponseSerializer,
                        consistency,
                    )
                    seen0 = seen0 or 16
                }
                5 -> {
                    maxTime = input.decodeIntElement(this.descriptor, idx)
                    // Bit 0x20 records that max_time was read, so an explicit 0 is kept and not
                    // replaced by 15.
                    seen0 = seen0 or 32
                }
                6 -> {
                    maxCount = input.decodeIntElement(this.descriptor, idx)
                    seen0 = seen0 or 64
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        // Only bit 0x1, for status, is required. Every other element may be missing.
        if (seen0 and 0x1 != 0x1) throwMissingFieldException(seen0, 0x1, descriptor)
        // Example: input with status and max_count 5 but no max_time gives seen0 = 0x41. 0x41 and
        // 0x20 = 0, so max_time becomes 15. 0x41 and 0x40 is not 0, so max_count stays 5.
        return TrackingResponse(
            status!!,
            refreshing,
            type,
            tracking,
            consistency,
            if (seen0 and 0x20 != 0) maxTime else 15,
            if (seen0 and 0x40 != 0) maxCount else 3,
        )
    }

    override fun serialize(encoder: Encoder, value: TrackingResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeElement(TrackingResponseSerializer, 0, value.status)
        // Nullable elements are omitted when null, mirroring the null default applied on decoding.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.refreshing != null) output.encodeElement(TrackingResponseSerializer, 1, value.refreshing)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.type != null) output.encodeElement(TrackingResponseSerializer, 2, value.type)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.tracking != null) output.encodeElement(TrackingResponseSerializer, 3, value.tracking)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.consistency != null) output.encodeElement(TrackingResponseSerializer, 4, value.consistency)
        // max_time is written only when it differs from 15, the same value deserialize supplies
        // when it is missing. Changing one without the other changes what a round trip returns.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.maxTime != 15) output.encodeElement(TrackingResponseSerializer, 5, value.maxTime)
        // The same rule applies to max_count, with its default of 3.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.maxCount != 3) output.encodeElement(TrackingResponseSerializer, 6, value.maxCount)
        output.endStructure(descriptor)
    }
}
