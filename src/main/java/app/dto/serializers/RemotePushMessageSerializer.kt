/*
 * Reads and writes RemotePushMessage, which has a title, a description and an optional deeplink,
 * through kotlinx.serialization. Decoding records which of the three indexes arrived in a bit mask
 * and requires the first two. When deeplink is absent, it stays null. Encoding leaves out a null
 * deeplink unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.RemotePushMessage

@OptIn(InternalSerializationApi::class)
object RemotePushMessageSerializer : GeneratedSerializer<RemotePushMessage> {
    /**
     * deeplink at index 2 is the only optional element, so the required mask below covers just
     * bits 0 and 1.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.RemotePushMessage", this, 3).apply {
            addElement("title", isOptional = false)
            addElement("description", isOptional = false)
            addElement("deeplink", isOptional = true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): RemotePushMessage =
        decoder.beginStructure(descriptor).run {
            // one bit per element index that was read
            var seen = 0
            var title: String? = null
            var description: String? = null
            // deeplink stays null when the input has no deeplink. Null is also the value serialize
            // treats as the default to skip.
            var deeplink: String? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        title = decodeStringElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        description = decodeStringElement(descriptor, index)
                        seen = seen or 2
                    }
                    2 -> {
                        deeplink = decodeNullableSerializableElement(descriptor, index, String.serializer(), deeplink)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            // Bit 2 is not part of the required mask. For example, title plus description gives
            // seen = 0x3, which passes, and deeplink stays null. Title alone gives seen = 0x1 and
            // throws for description.
            if (seen and 0x3 != 0x3) throwMissingFieldException(seen, 0x3, descriptor)
            RemotePushMessage(title!!, description!!, deeplink)
        }

    override fun serialize(encoder: Encoder, value: RemotePushMessage) {
        encoder.beginStructure(descriptor).run {
            this.encodeElement(RemotePushMessageSerializer, 0, value.title)
            this.encodeElement(RemotePushMessageSerializer, 1, value.description)
            // A non-null deeplink is always written. A null one is written only when
            // shouldEncodeElementDefault returns true for index 2. Either way, a null deeplink
            // decodes back to null, because an absent key leaves the local at null.
            if (this.shouldEncodeElementDefault(descriptor, 2) || value.deeplink != null) this.encodeElement(RemotePushMessageSerializer, 2, value.deeplink)
            endStructure(descriptor)
        }
    }
}
