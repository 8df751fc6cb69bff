/*
 * Converts ZoneActionDir to and from its identifier string, so JSON holds "in" or "out" rather
 * than enum constant names.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ZoneActionDirSerializer : KSerializer<ZoneActionDir> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            "ZoneActionDirSerializer", PrimitiveKind.STRING
        )

    override fun serialize(encoder: Encoder, value: ZoneActionDir) {
        // Writes only the identifier; for example, OUT is encoded as "out".
        encoder.encodeString(value.identifier)
    }

    override fun deserialize(decoder: Decoder): ZoneActionDir {
        val value = decoder.decodeString()
        // first throws NoSuchElementException when no identifier matches, and matching is
        // case-sensitive, so "IN" fails.
        return ZoneActionDir.values().first {
            it.identifier == value
        }
    }
}
