/*
 * Reads and writes CreateCircleResponse as two required elements, model and invitation. Each
 * element is handed to its own serializer: CircleModel.serializer() for model and
 * InviteResponseSerializer for invitation. Decoding collects both into nullable locals and records
 * each arrival in a bit mask. It then rejects input missing either element before building the
 * response. Encoding always writes both, in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.CircleModel
import net.zalmevex.backend.api.dto.CreateCircleResponse
import net.zalmevex.backend.api.dto.InviteResponse

@OptIn(InternalSerializationApi::class)
object CreateCircleResponseSerializer : GeneratedSerializer<CreateCircleResponse> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.CreateCircleResponse", CreateCircleResponseSerializer, 2).apply {
            // Neither element is optional, so the mask check in deserialize demands both.
            addElement("model", isOptional = false) // 0
            addElement("invitation", isOptional = false) // 1
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> {
        // The array order matches the descriptor: index 0 uses the CircleModel serializer and
        // index 1 uses InviteResponseSerializer. deserialize uses the same pair for these indices.
        return arrayOf(
             CircleModel.serializer(), // 0, model
             InviteResponseSerializer // 1, invitation
        )
    }

    override fun deserialize(decoder: Decoder): CreateCircleResponse {
        val descriptor = descriptor
        val reader = decoder.beginStructure(descriptor)
        // Bit 0 marks model as read and bit 1 marks invitation as read.
        var seen = 0
        var model: CircleModel? = null
        var invitation: InviteResponse? = null
        loop@ while (true) {
            val index = reader.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@loop
                // The current model is passed as the previous value, so the nested serializer
                // receives whatever was decoded earlier for this index.
                0 -> model = reader.decodeSerializableElement(descriptor, index, CircleModel.serializer(), model)
                1 -> invitation = reader.decodeSerializableElement(descriptor, index, InviteResponseSerializer, invitation)
                else -> throw UnknownFieldException(index)
            }
            // one bit per element read; the constructor uses it for missing fields
            seen = seen or (1 shl index)
        }
        reader.endStructure(descriptor)
        // 0x3 requires both bits. If only model arrived, seen is 0b01, the check fails, and the
        // exception reports invitation as missing.
        if (seen and 0x3 != 0x3) throwMissingFieldException(seen, 0x3, descriptor)
        // Both !! are covered by the mask check above.
        return CreateCircleResponse(model!!, invitation!!)
    }

    override fun serialize(encoder: Encoder, value: CreateCircleResponse) {
        val descriptor = descriptor
        val closer = encoder.beginStructure(descriptor)
        // There are no default checks here: both elements are written on every call.
        closer.encodeElement(CreateCircleResponseSerializer, 0, value.model)
        closer.encodeElement(CreateCircleResponseSerializer, 1, value.invitation)
        closer.endStructure(descriptor)
    }
}
