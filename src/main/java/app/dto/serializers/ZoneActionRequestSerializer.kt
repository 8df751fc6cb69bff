/*
 * Converts a ZoneActionRequest, a batch of ZoneActionModelRequest items under one required
 * "models" key, to and from kotlinx.serialization formats. serialize writes the list as element 0
 * inside one structure. deserialize reads elements until the decoder signals the end, and it
 * decodes the list with a ListSerializer over ZoneActionModelRequest.serializer(). It then rejects
 * input where the list never appeared. childSerializers repeats the same list serializer so
 * formats see the shape that deserialize reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import net.zalmevex.backend.api.dto.ZoneActionModelRequest
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.ZoneActionRequest

@OptIn(InternalSerializationApi::class)
public object ZoneActionRequestSerializer : GeneratedSerializer<ZoneActionRequest> {
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ZoneActionRequest", this, 1).apply {
    // Passing false makes "models" required. An empty list still counts as present.
    addElement("models", false);
  }

  public override fun `serialize`(encoder: Encoder, `value`: ZoneActionRequest): Unit {
    val `desc`: SerialDescriptor = descriptor
    val `composite`: CompositeEncoder = encoder.beginStructure(desc)
    composite.encodeElement(ZoneActionRequestSerializer, 0, value.models)
    composite.endStructure(desc)
  }

  public override fun `deserialize`(decoder: Decoder): ZoneActionRequest {
    val `desc`: SerialDescriptor = descriptor
    val `accessor`: CompositeDecoder = decoder.beginStructure(desc)
    // Slot 0 holds the list serializer for "models".
    // The loop runs until decodeElementIndex returns -1. bit0 records whether "models" arrived, so
    // the constructor can report it missing.
    var `done0`: Boolean = true
    var `bit0`: Int = 0
    var `local0`: List<*>? = null
    while(done0) {
      val `flag`: Int = accessor.decodeElementIndex(desc)
      when {
        flag == -1 -> done0 = false
        flag == 0 -> {
          // The whole list is one element, so bit0 is set once however many items the list holds,
          // including zero.
          `local0` = accessor.decodeSerializableElement(desc, 0, ListSerializer(ZoneActionModelRequest.serializer()), `local0`) as
              List<*>?
          `bit0` = 1
        }
        else -> throw UnknownFieldException(flag)
      }
    }
    accessor.endStructure(desc)
    // The library throws when "models" was missing, so the unchecked cast below only runs on a
    // decoded list.
    if (`bit0` and 0x1 != 0x1) throwMissingFieldException(`bit0`, 0x1, descriptor)
    return ZoneActionRequest((`local0` as List<ZoneActionModelRequest>))
  }

  public override fun `childSerializers`(): Array<KSerializer<*>> =
      arrayOf(ListSerializer(ZoneActionModelRequest.serializer()))

  /**
   * Empty because ZoneActionRequest has no type parameters.
   */
  public override fun `typeParametersSerializers`(): Array<KSerializer<*>> = emptyArray()
}
