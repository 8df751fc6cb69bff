/*
 * Maps LocationModelType to and from its identifier string, so encoded data holds values like
 * "checkin" rather than constant names.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocationModelTypeSerializer : KSerializer<LocationModelType> {
    /**
     * A primitive string kind makes formats write the enum as a bare string.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("LocationModelTypeSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocationModelType) {
        encoder.encodeString(value.identifier)
    }

    override fun deserialize(decoder: Decoder): LocationModelType {
        val legacyType =  decoder.decodeString()
        // Matching is exact and case-sensitive, so "checkin" gives CHECKIN but "CHECKIN" makes
        // first throw NoSuchElementException.
        return LocationModelType.values().first{ it.identifier == legacyType }
    }
}
