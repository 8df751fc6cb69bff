@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.ZoneModel
import net.zalmevex.backend.api.dto.ZonesResponse

@OptIn(InternalSerializationApi::class)
object ZonesResponseSerializer : GeneratedSerializer<ZonesResponse> {

    /**
     * Each list element is read and written by ZoneModelSerializer.
     */
    private val modelsSerializer = ListSerializer(ZoneModelSerializer)

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ZonesResponse", ZonesResponseSerializer, 3).apply {
            // All three elements are required, which the 0x7 mask in deserialize enforces.
            addElement("models", isOptional = false) // 0
            addElement("page_count", isOptional = false) // 1
            addElement("total_count", isOptional = false) // 2
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        // The array order matches the descriptor: the models list followed by two ints.
        return arrayOf(
                            modelsSerializer, // 0, models
            Int.serializer(), // 1, pageCount
            Int.serializer(), // 2, totalCount
        )
    }

    override fun deserialize(decoder: Decoder): ZonesResponse {
        val descriptor = descriptor
        val reader = decoder.beginStructure(descriptor)
        var seen = 0
        var models: List<ZoneModel>? = null
        // The two counts are placeholders. They reach the constructor only after the mask confirms
        // both were read.
        var pageCount = 0
        var totalCount = 0
        loop@while (true) {
            val index = reader.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@loop
                // The current list is passed as the previous value for the list serializer.
                0 -> models = reader.decodeSerializableElement(descriptor, index, modelsSerializer, models)
                1 -> pageCount = reader.decodeIntElement(descriptor, index)
                2 -> totalCount = reader.decodeIntElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
            // one bit per element read; the constructor uses it for missing fields
            seen = seen or (1 shl index)
        }
        reader.endStructure(descriptor)
        // 0x7 covers bits 0 through 2. For example, input with models and page_count but no
        // total_count gives seen 0b011, and the exception names total_count.
        if (seen and 0x7 != 0x7) throwMissingFieldException(seen, 0x7, descriptor)
        // The models!! is safe once bit 0 has passed the check. An empty models list is accepted
        // as is.
        return ZonesResponse(models!!, pageCount, totalCount)
    }

    override fun serialize(encoder: Encoder, value: ZonesResponse) {
        val descriptor = descriptor
        val closer = encoder.beginStructure(descriptor)
        // None of the elements has a default, so each one is always written.
        closer.encodeElement(ZonesResponseSerializer, 0, value.models)
        closer.encodeElement(ZonesResponseSerializer, 1, value.pageCount)
        closer.encodeElement(ZonesResponseSerializer, 2, value.totalCount)
        closer.endStructure(descriptor)
    }
}
