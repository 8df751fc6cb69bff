/*
 * Converts SettingsModel to and from a structure of fourteen optional elements: two nullable
 * booleans, ten nullable strings and two nullable maps from string to list of strings. deserialize
 * starts every local at null, overwrites only the elements the decoder reports, and builds the
 * model from whatever was read. Absent elements therefore come back null, and no missing-field
 * check is made. serialize writes each element only when its value is non-null or the encoder asks
 * for defaults. The descriptor, childSerializers, the when branches and the serialize lines all
 * refer to each element by the same position, from 0 to 13.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
// PluginGeneratedSerialDescriptor is only published for plugin-generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.ListSerializer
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
import net.zalmevex.backend.api.dto.SettingsModel

object SettingsModelSerializer : GeneratedSerializer<SettingsModel> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.SettingsModel", this, 14).apply {
            // Every element is added with true, so all fourteen are optional and the set of
            // required elements is empty.
            addElement("alert_mail", true)
            addElement("alert_push", true)
            addElement("app", true)
            addElement("carrier", true)
            addElement("gcm", true)
            addElement("lang", true)
            addElement("mcc", true)
            addElement("mnc", true)
            addElement("os", true)
            addElement("osv", true)
            addElement("region", true)
            addElement("tz", true)
            // in and out are the only elements without a builtin serializer: maps of lists, at
            // indices 12 and 13.
            addElement("in", true)
            addElement("out", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    /**
     * Entries are in descriptor order: indices 0 and 1 are booleans, 2 to 11 are strings, and 12
     * and 13 are maps.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Boolean.serializer().nullable,
            Boolean.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            (MapSerializer(String.serializer(), ListSerializer(String.serializer())) as KSerializer<Any>).nullable,
            (MapSerializer(String.serializer(), ListSerializer(String.serializer())) as KSerializer<Any>).nullable,
        )
    }

    override fun deserialize(decoder: Decoder): SettingsModel {
        val input = decoder.beginStructure(descriptor)
        var seen0 = 0
        var alertMail: Boolean?
        var alertPush: Boolean?
        var app: String?
        var carrier: String?
        var gcm: String?
        var lang: String?
        var mcc: String?
        var mnc: String?
        var os: String?
        var osv: String?
        var region: String?
        var tz: String?
        var `in`: Map<String, List<String>>?
        var out: Map<String, List<String>>?
        val bool = Boolean.serializer()
        // bool and str are created once before the loop and reused by every boolean and string
        // branch below.
        val str = String.serializer()
        // Each local starts at null, which is also the value the model gets for an element missing
        // from the input.
        alertMail = null
        alertPush = null
        app = null
        carrier = null
        gcm = null
        lang = null
        mcc = null
        mnc = null
        os = null
        osv = null
        region = null
        tz = null
        `in` = null
        out = null

        loop@ while (true) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                0 -> {
                    // Nullable decoding accepts an explicit null as well as a value. The old value
                    // is passed in case the element occurs again.
                    alertMail = input.decodeNullableSerializableElement(this.descriptor, idx, bool, alertMail)
                    // Each element sets bit 2^idx in seen0, up to 8192 for index 13. Since nothing
                    // here is required, no mask is checked after the loop.
                    seen0 = seen0 or 1
                }
                1 -> {
                    alertPush = input.decodeNullableSerializableElement(this.descriptor, idx, bool, alertPush)
                    seen0 = seen0 or 2
                }
                2 -> {
                    app = input.decodeNullableSerializableElement(this.descriptor, idx, str, app)
                    seen0 = seen0 or 4
                }
                3 -> {
                    carrier = input.decodeNullableSerializableElement(this.descriptor, idx, str, carrier)
                    seen0 = seen0 or 8
                }
                4 -> {
                    gcm = input.decodeNullableSerializableElement(this.descriptor, idx, str, gcm)
                    seen0 = seen0 or 16
                }
                5 -> {
                    lang = input.decodeNullableSerializableElement(this.descriptor, idx, str, lang)
                    seen0 = seen0 or 32
                }
                6 -> {
                    mcc = input.decodeNullableSerializableElement(this.descriptor, idx, str, mcc)
                    seen0 = seen0 or 64
                }
                7 -> {
                    mnc = input.decodeNullableSerializableElement(this.descriptor, idx, str, mnc)
                    seen0 = seen0 or 128
                }
                8 -> {
                    os = input.decodeNullableSerializableElement(this.descriptor, idx, str, os)
                    seen0 = seen0 or 256
                }
                9 -> {
                    osv = input.decodeNullableSerializableElement(this.descriptor, idx, str, osv)
                    seen0 = seen0 or 512
                }
                10 -> {
                    region = input.decodeNullableSerializableElement(this.descriptor, idx, str, region)
                    seen0 = seen0 or 1024
                }
                11 -> {
                    tz = input.decodeNullableSerializableElement(this.descriptor, idx, str, tz)
                    seen0 = seen0 or 2048
                }
                12 -> {
                    // A new map serializer is built each time this branch runs. The cast back to
                    // the declared map type is unchecked because of erasure, so only Map-or-null
                    // is verified at runtime, not the key or value types.
                    `in` = input.decodeNullableSerializableElement(
                        this.descriptor, idx, MapSerializer(String.serializer(), ListSerializer(String.serializer())), `in`,
                    ) as Map<String, List<String>>?
                    seen0 = seen0 or 4096
                }
                13 -> {
                    // Same handling as element 12, with bit 8192 marking out as seen.
                    out = input.decodeNullableSerializableElement(
                        this.descriptor, idx, MapSerializer(String.serializer(), ListSerializer(String.serializer())), out,
                    ) as Map<String, List<String>>?
                    seen0 = seen0 or 8192
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        // No missing-field check follows. Every element is optional, so an empty structure yields
        // a model with all fourteen fields null.
        input.endStructure(descriptor)
        return SettingsModel(
            alertMail,
            alertPush,
            app,
            carrier,
            gcm,
            lang,
            mcc,
            mnc,
            os,
            osv,
            region,
            tz,
            `in`,
            out,
        )
    }

    override fun serialize(encoder: Encoder, value: SettingsModel) {
        val output = encoder.beginStructure(descriptor)
        // Example: with alertMail = null and an encoder that does not encode defaults, both
        // conditions are false and element 0 is omitted. With alertMail = true, it is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.alertMail != null) output.encodeElement(SettingsModelSerializer, 0, value.alertMail)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.alertPush != null) output.encodeElement(SettingsModelSerializer, 1, value.alertPush)
        // Element 2 is written from appVersion. deserialize passes the value it reads for element
        // 2 as the third constructor argument.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.appVersion != null) output.encodeElement(SettingsModelSerializer, 2, value.appVersion)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.carrier != null) output.encodeElement(SettingsModelSerializer, 3, value.carrier)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.gcm != null) output.encodeElement(SettingsModelSerializer, 4, value.gcm)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.lang != null) output.encodeElement(SettingsModelSerializer, 5, value.lang)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.mcc != null) output.encodeElement(SettingsModelSerializer, 6, value.mcc)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.mnc != null) output.encodeElement(SettingsModelSerializer, 7, value.mnc)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.os != null) output.encodeElement(SettingsModelSerializer, 8, value.os)
        // Element 9 likewise comes from osVersion and is read back as the tenth constructor
        // argument.
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.osVersion != null) output.encodeElement(SettingsModelSerializer, 9, value.osVersion)
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.region != null) output.encodeElement(SettingsModelSerializer, 10, value.region)
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.tz != null) output.encodeElement(SettingsModelSerializer, 11, value.tz)
        // The maps are skipped only when null. An empty map is non-null and is still written.
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.`in` != null) output.encodeElement(SettingsModelSerializer, 12, value.`in`)
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.out != null) output.encodeElement(SettingsModelSerializer, 13, value.out)
        output.endStructure(descriptor)
    }
}
