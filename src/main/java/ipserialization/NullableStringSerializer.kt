package ipserialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A text field that may be missing: JSON null and an empty string both read as null.
 */
object NullableStringSerializer : KSerializer<String?> {
    private val delegate = String.serializer().nullable

    override val descriptor: SerialDescriptor get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): String? = delegate.deserialize(decoder)?.takeIf { it.isNotEmpty() }

    override fun serialize(encoder: Encoder, value: String?) = delegate.serialize(encoder, value)
}
