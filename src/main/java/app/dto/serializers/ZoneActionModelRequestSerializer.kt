/*
 * Converts a ZoneActionModelRequest, a 23-field location record, to and from kotlinx.serialization
 * formats. The descriptor fixes each field's serial name, its index and whether it is optional.
 * serialize and deserialize both address fields by those indices, and childSerializers must list
 * its serializers in the same order. serialize always writes required fields but skips optional
 * ones equal to their defaults unless the format asks for defaults. deserialize sets one bit per
 * index as fields arrive in any order, checks the required bits against one mask, and substitutes
 * defaults for absent optional fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.EmbeddedImageModelRequest
import net.zalmevex.backend.api.dto.LocationModelType
import net.zalmevex.backend.api.dto.LocationModelTypeSerializer
import net.zalmevex.backend.api.dto.ZoneActionDir
import net.zalmevex.backend.api.dto.ZoneActionDirSerializer
import net.zalmevex.backend.api.dto.ZoneActionModelRequest

@OptIn(InternalSerializationApi::class)
public object ZoneActionModelRequestSerializer : GeneratedSerializer<ZoneActionModelRequest> {
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.ZoneActionModelRequest", this, 23).apply {
    // Elements passed false (_id, measured, creator, long, lat, circles, dir) are required, and
    // their bits make up the 0x618007 mask checked after decoding.
    addElement("_id", false);
    addElement("measured", false);
    addElement("creator", false);
    addElement("name", true);
    addElement("title", true);
    addElement("address", true);
    addElement("poi", true);
    addElement("zone", true);
    addElement("wifi", true);
    addElement("address_medium", true);
    addElement("tags", true);
    addElement("company", true);
    addElement("message", true);
    addElement("type", true);
    addElement("image", true);
    // The serial names "long" and "lat" map to the longitude and latitude properties at indices 15
    // and 16.
    addElement("long", false);
    addElement("lat", false);
    addElement("accuracy", true);
    addElement("course", true);
    addElement("speed", true);
    addElement("optimized", true);
    addElement("circles", false);
    addElement("dir", false);
  }

  public override fun `serialize`(encoder: Encoder, `value`: ZoneActionModelRequest): Unit {
    val `desc`: SerialDescriptor = descriptor
    val `composite`: CompositeEncoder = encoder.beginStructure(desc)
    // Indices 0 to 2 are required, so they are written unconditionally, with no default check.
    composite.encodeElement(ZoneActionModelRequestSerializer, 0, value.id)
    composite.encodeElement(ZoneActionModelRequestSerializer, 1, value.measured)
    composite.encodeElement(ZoneActionModelRequestSerializer, 2, value.creator)
    // An optional field is written when the format's shouldEncodeElementDefault asks for defaults
    // or when the value differs from its default, which is null here. Otherwise a null name is
    // left out of the output.
    if (composite.shouldEncodeElementDefault(desc, 3) || value.name != null) composite.encodeElement(ZoneActionModelRequestSerializer, 3, value.name)
    if (composite.shouldEncodeElementDefault(desc, 4) || value.title != null) composite.encodeElement(ZoneActionModelRequestSerializer, 4, value.title)
    if (composite.shouldEncodeElementDefault(desc, 5) || value.address != null) composite.encodeElement(ZoneActionModelRequestSerializer, 5, value.address)
    if (composite.shouldEncodeElementDefault(desc, 6) || value.poi != null) composite.encodeElement(ZoneActionModelRequestSerializer, 6, value.poi)
    if (composite.shouldEncodeElementDefault(desc, 7) || value.zone != null) composite.encodeElement(ZoneActionModelRequestSerializer, 7, value.zone)
    if (composite.shouldEncodeElementDefault(desc, 8) || value.wifi != null) composite.encodeElement(ZoneActionModelRequestSerializer, 8, value.wifi)
    if (composite.shouldEncodeElementDefault(desc, 9) || value.addressMedium != null) composite.encodeElement(ZoneActionModelRequestSerializer, 9, value.addressMedium)
    // tags and company default to an empty list, so only non-empty lists are written unless
    // defaults are requested. listOf<Any>() equals any empty List.
    if (composite.shouldEncodeElementDefault(desc, 10) || value.tags != listOf<Any>()) composite.encodeElement(ZoneActionModelRequestSerializer, 10, value.tags)
    if (composite.shouldEncodeElementDefault(desc, 11) || value.company != listOf<Any>()) composite.encodeElement(ZoneActionModelRequestSerializer, 11, value.company)
    if (composite.shouldEncodeElementDefault(desc, 12) || value.message != null) composite.encodeElement(ZoneActionModelRequestSerializer, 12, value.message)
    // type defaults to LocationModelType.ZONEACTION, so it is written only when it holds another
    // value or when defaults are requested.
    if (composite.shouldEncodeElementDefault(desc, 13) || value.type != LocationModelType.ZONEACTION) composite.encodeElement(ZoneActionModelRequestSerializer, 13, value.type)
    if (composite.shouldEncodeElementDefault(desc, 14) || value.image != null) composite.encodeElement(ZoneActionModelRequestSerializer, 14, value.image)
    composite.encodeElement(ZoneActionModelRequestSerializer, 15, value.longitude)
    composite.encodeElement(ZoneActionModelRequestSerializer, 16, value.latitude)
    if (composite.shouldEncodeElementDefault(desc, 17) || value.accuracy != null) composite.encodeElement(ZoneActionModelRequestSerializer, 17, value.accuracy)
    if (composite.shouldEncodeElementDefault(desc, 18) || value.course != null) composite.encodeElement(ZoneActionModelRequestSerializer, 18, value.course)
    if (composite.shouldEncodeElementDefault(desc, 19) || value.speed != null) composite.encodeElement(ZoneActionModelRequestSerializer, 19, value.speed)
    if (composite.shouldEncodeElementDefault(desc, 20) || value.optimized != null) composite.encodeElement(ZoneActionModelRequestSerializer, 20, value.optimized)
    // circles and dir are required and always written, even when circles is empty.
    composite.encodeElement(ZoneActionModelRequestSerializer, 21, value.circles)
    composite.encodeElement(ZoneActionModelRequestSerializer, 22, value.dir)
    composite.endStructure(desc)
  }

  public override fun `deserialize`(decoder: Decoder): ZoneActionModelRequest {
    val `desc`: SerialDescriptor = descriptor
    val `accessor`: CompositeDecoder = decoder.beginStructure(desc)
    var `done0`: Boolean = true
    // Bit n of bit1 is set once element n has been read. All 23 elements fit in one Int, and these
    // bits drive both the required-field check and the choice of defaults.
    var `bit1`: Int = 0
    var `local0`: String? = null
    // Primitive required fields start at 0L and 0.0 only as placeholders. If their elements never
    // arrived, the mask check throws before these values are used.
    var `local1`: Long = 0L
    var `local2`: String? = null
    var `local3`: String? = null
    var `local4`: String? = null
    var `local5`: String? = null
    var `local6`: String? = null
    var `local7`: String? = null
    var `local8`: String? = null
    var `local9`: String? = null
    var `local10`: List<*>? = null
    var `local11`: List<*>? = null
    var `local12`: String? = null
    var `local13`: LocationModelType? = null
    var `local14`: EmbeddedImageModelRequest? = null
    var `local15`: Double = 0.0
    var `local16`: Double = 0.0
    var `local17`: Int? = null
    var `local18`: Float? = null
    var `local19`: Float? = null
    var `local20`: Boolean? = null
    var `local21`: List<*>? = null
    var `local22`: ZoneActionDir? = null
    while(done0) {
      // Indices arrive in input order, not descriptor order. -1 ends the loop, and any index
      // outside 0 to 22 raises UnknownFieldException.
      val `flag`: Int = accessor.decodeElementIndex(desc)
      when {
        flag == -1 -> done0 = false
        flag == 0 -> {
          // Required strings use decodeStringElement, which returns a non-null String, unlike the
          // nullable optional strings below.
          `local0` = accessor.decodeStringElement(desc, 0)
          `bit1` = `bit1` or 0x1
        }
        flag == 1 -> {
          `local1` = accessor.decodeLongElement(desc, 1)
          `bit1` = `bit1` or 0x2
        }
        flag == 2 -> {
          `local2` = accessor.decodeStringElement(desc, 2)
          `bit1` = `bit1` or 0x4
        }
        flag == 3 -> {
          // Nullable optional elements go through decodeNullableSerializableElement so that an
          // explicit null in the input is accepted. The earlier local is passed back as the
          // previous value.
          `local3` = accessor.decodeNullableSerializableElement(desc, 3, String.serializer(), `local3`) as String?
          `bit1` = `bit1` or 0x8
        }
        flag == 4 -> {
          `local4` = accessor.decodeNullableSerializableElement(desc, 4, String.serializer(), `local4`) as String?
          `bit1` = `bit1` or 0x10
        }
        flag == 5 -> {
          `local5` = accessor.decodeNullableSerializableElement(desc, 5, String.serializer(), `local5`) as String?
          `bit1` = `bit1` or 0x20
        }
        flag == 6 -> {
          `local6` = accessor.decodeNullableSerializableElement(desc, 6, String.serializer(), `local6`) as String?
          `bit1` = `bit1` or 0x40
        }
        flag == 7 -> {
          `local7` = accessor.decodeNullableSerializableElement(desc, 7, String.serializer(), `local7`) as String?
          `bit1` = `bit1` or 0x80
        }
        flag == 8 -> {
          `local8` = accessor.decodeNullableSerializableElement(desc, 8, String.serializer(), `local8`) as String?
          `bit1` = `bit1` or 0x100
        }
        flag == 9 -> {
          `local9` = accessor.decodeNullableSerializableElement(desc, 9, String.serializer(), `local9`) as String?
          `bit1` = `bit1` or 0x200
        }
        flag == 10 -> {
          // Lists are decoded as non-nullable, so tags may be absent but not null. The List<*> is
          // cast to List<String> when the object is built.
          `local10` = accessor.decodeSerializableElement(desc, 10, ListSerializer(String.serializer()), `local10`) as
              List<*>?
          `bit1` = `bit1` or 0x400
        }
        flag == 11 -> {
          `local11` = accessor.decodeSerializableElement(desc, 11, ListSerializer(String.serializer()), `local11`) as
              List<*>?
          `bit1` = `bit1` or 0x800
        }
        flag == 12 -> {
          `local12` = accessor.decodeNullableSerializableElement(desc, 12, String.serializer(), `local12`) as String?
          `bit1` = `bit1` or 0x1000
        }
        flag == 13 -> {
          // type is read with LocationModelTypeSerializer, and the result is non-null. The !!
          // below relies on this when bit 0x2000 is set.
          `local13` = accessor.decodeSerializableElement(desc, 13, LocationModelTypeSerializer, `local13`) as
              LocationModelType?
          `bit1` = `bit1` or 0x2000
        }
        flag == 14 -> {
          // image is a nested object handled by EmbeddedImageModelRequestSerializer, or it is null
          // when the input holds null.
          `local14` = accessor.decodeNullableSerializableElement(desc, 14, EmbeddedImageModelRequestSerializer,
              `local14`) as EmbeddedImageModelRequest?
          `bit1` = `bit1` or 0x4000
        }
        flag == 15 -> {
          `local15` = accessor.decodeDoubleElement(desc, 15)
          `bit1` = `bit1` or 0x8000
        }
        flag == 16 -> {
          `local16` = accessor.decodeDoubleElement(desc, 16)
          `bit1` = `bit1` or 0x10000
        }
        flag == 17 -> {
          `local17` = accessor.decodeNullableSerializableElement(desc, 17, Int.serializer(), `local17`) as Int?
          `bit1` = `bit1` or 0x20000
        }
        flag == 18 -> {
          `local18` = accessor.decodeNullableSerializableElement(desc, 18, Float.serializer(), `local18`) as Float?
          `bit1` = `bit1` or 0x40000
        }
        flag == 19 -> {
          `local19` = accessor.decodeNullableSerializableElement(desc, 19, Float.serializer(), `local19`) as Float?
          `bit1` = `bit1` or 0x80000
        }
        flag == 20 -> {
          `local20` = accessor.decodeNullableSerializableElement(desc, 20, Boolean.serializer(), `local20`) as
              Boolean?
          `bit1` = `bit1` or 0x100000
        }
        flag == 21 -> {
          `local21` = accessor.decodeSerializableElement(desc, 21, ListSerializer(String.serializer()), `local21`) as List<*>?
          `bit1` = `bit1` or 0x200000
        }
        flag == 22 -> {
          // dir is required and non-nullable, and it is read with ZoneActionDirSerializer.
          `local22` = accessor.decodeSerializableElement(desc, 22, ZoneActionDirSerializer, `local22`) as
              ZoneActionDir?
          `bit1` = `bit1` or 0x400000
        }
        else -> throw UnknownFieldException(flag)
      }
    }
    accessor.endStructure(desc)
    // 0x618007 is bits 0, 1, 2, 15, 16, 21 and 22 (0x7 + 0x18000 + 0x600000), the required
    // elements. If any of them is unset, the library throws and names the missing fields, so the
    // !! and casts below never see null.
    if (`bit1` and 0x618007 != 0x618007) throwMissingFieldException(`bit1`, 0x618007, descriptor)
    // Arguments follow descriptor order. Absent optional fields keep null, except tags and
    // company, which become empty lists, and type, which becomes ZONEACTION. For example, input
    // without "type" leaves bit 0x2000 clear, so the default is picked.
    return ZoneActionModelRequest(
        `local0`!!,
        `local1`,
        `local2`!!,
        `local3`,
        `local4`,
        `local5`,
        `local6`,
        `local7`,
        `local8`,
        `local9`,
        if (`bit1` and 0x400 != 0) (`local10` as List<String>) else listOf(),
        if (`bit1` and 0x800 != 0) (`local11` as List<String>) else listOf(),
        `local12`,
        if (`bit1` and 0x2000 != 0) `local13`!! else LocationModelType.ZONEACTION,
        `local14`,
        `local15`,
        `local16`,
        `local17`,
        `local18`,
        `local19`,
        `local20`,
        (`local21` as List<String>),
        `local22`!!,
    )
  }

  /**
   * The order matches element indices 0 to 22, and .nullable marks the fields that accept null.
   * Formats that inspect child serializers therefore see the same shape that deserialize reads.
   */
  public override fun `childSerializers`(): Array<KSerializer<*>> {
    return arrayOf<KSerializer<*>>(
      String.serializer(),
      Long.serializer(),
      String.serializer(),
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      ListSerializer(String.serializer()),
      ListSerializer(String.serializer()),
      String.serializer().nullable,
      LocationModelTypeSerializer,
      EmbeddedImageModelRequestSerializer.nullable,
      Double.serializer(),
      Double.serializer(),
      Int.serializer().nullable,
      Float.serializer().nullable,
      Float.serializer().nullable,
      Boolean.serializer().nullable,
      ListSerializer(String.serializer()),
      ZoneActionDirSerializer,
    )
  }

  /**
   * Empty because ZoneActionModelRequest has no type parameters.
   */
  public override fun `typeParametersSerializers`(): Array<KSerializer<*>> = emptyArray()
}
