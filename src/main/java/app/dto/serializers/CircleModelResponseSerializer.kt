/*
 * Converts a CircleModelResponse to and from kotlinx.serialization formats as a structure with one
 * required element, "model". The descriptor lists that element. serialize writes it between
 * beginStructure and endStructure. deserialize reads elements in whatever order the decoder
 * reports them until the decoder signals the end, then checks a presence bit before it builds the
 * response. childSerializers supplies the CircleModel serializer in element order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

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
import net.zalmevex.backend.api.dto.CircleModel
import net.zalmevex.backend.api.dto.CircleModelResponse

@OptIn(InternalSerializationApi::class)
public object CircleModelResponseSerializer : GeneratedSerializer<CircleModelResponse> {
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.CircleModelResponse", this, 1).apply {
    // Passing false marks "model" as required, so input without it fails at the presence check in
    // deserialize.
    addElement("model", false);
  }

  public override fun `serialize`(encoder: Encoder, `value`: CircleModelResponse): Unit {
    val `desc`: SerialDescriptor = descriptor
    val `composite`: CompositeEncoder = encoder.beginStructure(desc)
    composite.encodeElement(CircleModelResponseSerializer, 0, value.model)
    composite.endStructure(desc)
  }

  public override fun `deserialize`(decoder: Decoder): CircleModelResponse {
    val `desc`: SerialDescriptor = descriptor
    val `accessor`: CompositeDecoder = decoder.beginStructure(desc)
    var `done0`: Boolean = true
    var `bit0`: Int = 0
    var `local0`: CircleModel? = null
    while(done0) {
      // decodeElementIndex returns the next element index, or -1 when the structure ends. Any
      // other index is not in the descriptor and is rejected.
      val `flag`: Int = accessor.decodeElementIndex(desc)
      when {
        flag == -1 -> done0 = false
        flag == 0 -> {
          `local0` = accessor.decodeSerializableElement(desc, 0, CircleModel.serializer(), `local0`) as
              CircleModel
          `bit0` = 1
        }
        else -> throw UnknownFieldException(flag)
      }
    }
    accessor.endStructure(desc)
    // Mask 0x1 is bit 0 for "model". If bit0 is still 0, the library throws and names the missing
    // field from the descriptor, so the !! below never sees null.
    if (`bit0` and 0x1 != 0x1) throwMissingFieldException(`bit0`, 0x1, descriptor)
    return CircleModelResponse(`local0`!!)
  }

  public override fun `childSerializers`(): Array<KSerializer<*>> = arrayOf(CircleModel.serializer())

  public override fun `typeParametersSerializers`(): Array<KSerializer<*>> = emptyArray()
}
