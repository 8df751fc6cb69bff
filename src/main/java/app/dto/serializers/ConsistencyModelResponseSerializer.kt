/*
 * Converts ConsistencyModelResponse to and from a 24-element structure keyed by snake_case names.
 * Compared with the request form, it adds circles and created, makes _id optional and turns the
 * ten alert flags into plain Booleans that default to false. Only creator, os and created are
 * required. Absent optional elements become null, an empty list or false, and serialize leaves out
 * any optional element still equal to that default unless the format encodes defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException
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
import net.zalmevex.backend.api.dto.ConsistencyModelResponse

/**
 * Holds no state between calls; every deserialize keeps its progress in locals.
 */
object ConsistencyModelResponseSerializer : GeneratedSerializer<ConsistencyModelResponse> {

    /**
     * Element indices come from this order: circles is 1, creator 2, os 21, created 22 and radio
     * 23. The descriptor takes its element descriptors from childSerializers through
     * generatedSerializer, so the two lists must match.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "net.zalmevex.backend.api.dto.ConsistencyModelResponse",
        generatedSerializer = this,
        elementsCount = 24
    ).apply {
        // _id is optional here, unlike in the request, and may be absent or null.
        addElement(
            name = "_id",
            isOptional = true
        )
        // circles is optional but not nullable; when it is absent, deserialize substitutes an
        // empty list. Inserting it at index 1 shifts every later element by one compared with the
        // request descriptor, so the later mask bits differ too: os here is bit 2097152, where the
        // request uses 1048576.
        addElement(
            name = "circles",
            isOptional = true
        )
        addElement(
            name = "creator",
            isOptional = false
        )
        // battery stays a nullable Double, as in the request, and gets no substitute value when
        // absent.
        addElement(
            name = "battery",
            isOptional = true
        )
        // The ten alerts from index 4 to 13 are optional non-nullable Booleans whose default is
        // false.
        addElement(
            name = "background_app_refresh_alert",
            isOptional = true
        )
        addElement(
            name = "location_quality_alert",
            isOptional = true
        )
        addElement(
            name = "pushnotification_alert",
            isOptional = true
        )
        addElement(
            name = "gps_alert",
            isOptional = true
        )
        addElement(
            name = "wifi_alert",
            isOptional = true
        )
        addElement(
            name = "location_services_alert",
            isOptional = true
        )
        addElement(
            name = "location_accuracy_authorization_alert",
            isOptional = true
        )
        addElement(
            name = "battery_optimization_alert",
            isOptional = true
        )
        addElement(
            name = "vendor_battery_optimization_alert",
            isOptional = true
        )
        addElement(
            name = "approximate_location_permission_alert",
            isOptional = true
        )
        addElement(
            name = "manufacturer",
            isOptional = true
        )
        addElement(
            name = "model",
            isOptional = true
        )
        addElement(
            name = "carrier",
            isOptional = true
        )
        addElement(
            name = "lang",
            isOptional = true
        )
        addElement(
            name = "region",
            isOptional = true
        )
        addElement(
            name = "osv",
            isOptional = true
        )
        addElement(
            name = "app",
            isOptional = true
        )
        // os and created, indices 21 and 22, are required; together with creator at 2 they make
        // the required mask 0x600004.
        addElement(
            name = "os",
            isOptional = false
        )
        // created is a required Long; the request descriptor has no such element.
        addElement(
            name = "created",
            isOptional = false
        )
        // radio stays last at index 23, so its bit 8388608 is the highest in the mask.
        addElement(
            name = "radio",
            isOptional = true
        )
    }

    /**
     * Unlike the request, the alerts use plain Boolean serializers and circles a non-nullable list
     * serializer, matching decodeBooleanElement and decodeSerializableElement in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer().nullable, // _id
            ListSerializer(String.serializer()), // circles
            String.serializer(), // creator
            Double.serializer().nullable, // battery
            Boolean.serializer(), // background_app_refresh_alert
            Boolean.serializer(), // location_quality_alert
            Boolean.serializer(), // pushnotification_alert
            Boolean.serializer(), // gps_alert
            Boolean.serializer(), // wifi_alert
            Boolean.serializer(), // location_services_alert
            Boolean.serializer(), // location_accuracy_authorization_alert
            Boolean.serializer(), // battery_optimization_alert
            Boolean.serializer(), // vendor_battery_optimization_alert
            Boolean.serializer(), // approximate_location_permission_alert
            String.serializer().nullable, // manufacturer
            String.serializer().nullable, // model
            String.serializer().nullable, // carrier
            String.serializer().nullable, // lang
            String.serializer().nullable, // region
            String.serializer().nullable, // osv
            String.serializer().nullable, // app
            String.serializer(), // os
            Long.serializer(), // created
            String.serializer().nullable // radio
        )

    /**
     * Reads keys in any order into locals and checks that creator, os and created were seen. It
     * then fills each absent defaulted element according to its mask bit before building the
     * response.
     */
    override fun deserialize(decoder: Decoder): ConsistencyModelResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Only entry 1, the serializer for circles, is taken from this table.
        // For example, a body with only creator, os and created gives 4 + 2097152 + 4194304 =
        // 6291460. With all 24 keys present the mask is 16777215.
        var seenMask = 0
        var id: String? = null
        var circles: List<String>? = null
        var creator: String? = null
        var battery: Double? = null
        // Alert locals start at false, the same value the constructor call substitutes when an
        // alert's bit is clear.
        var backgroundAppRefreshAlert: Boolean = false
        var locationQualityAlert: Boolean = false
        var pushnotificationAlert: Boolean = false
        var gpsAlert: Boolean = false
        var wifiAlert: Boolean = false
        var locationServicesAlert: Boolean = false
        var locationAccuracyAuthorizationAlert: Boolean = false
        var batteryOptimizationAlert: Boolean = false
        var vendorBatteryOptimizationAlert: Boolean = false
        var approximateLocationPermissionAlert: Boolean = false
        var manufacturer: String? = null
        var model: String? = null
        var carrier: String? = null
        var lang: String? = null
        var region: String? = null
        var osv: String? = null
        var app: String? = null
        var os: String? = null
        // created starts at 0L only to give the non-null local a value; the required-mask check
        // ensures it was overwritten before use.
        var created: Long = 0L
        var radio: String? = null
        // Keys may arrive in any order or repeat. Only DECODE_DONE ends the loop, and any index
        // outside 0 to 23 throws UnknownFieldException.
        loop@ while (true) {
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // _id is read through the nullable path, so a null in the input and a missing key
                // both leave id null; the bit is set only in the first case.
                0 -> {
                    id = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = String.serializer(),
                        previousValue = id
                    ) as String?
                    seenMask = seenMask or 1
                }
                // circles uses the non-nullable list path; a repeated key hands the earlier list
                // to the decoder as previousValue.
                1 -> {
                    circles = compositeDecoder.decodeSerializableElement(
                        descriptor = descriptor,
                        index = 1,
                        deserializer = ListSerializer(String.serializer()),
                        previousValue = circles
                    ) as List<String>?
                    seenMask = seenMask or 2
                }
                // creator is the first required key, bit 4 = 1 shl 2.
                2 -> {
                    creator = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 2
                    )
                    seenMask = seenMask or 4
                }
                // battery is the one nullable element among indices 3 to 13; the alerts that
                // follow use decodeBooleanElement.
                3 -> {
                    battery = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 3,
                        deserializer = Double.serializer(),
                        previousValue = battery
                    ) as Double?
                    seenMask = seenMask or 8
                }
                // Alert flags are read as plain Booleans: index 4 sets bit 16 and index 13 sets
                // bit 8192, each 1 shl its index.
                4 -> {
                    backgroundAppRefreshAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 4
                    )
                    seenMask = seenMask or 16
                }
                5 -> {
                    locationQualityAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 5
                    )
                    seenMask = seenMask or 32
                }
                6 -> {
                    pushnotificationAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 6
                    )
                    seenMask = seenMask or 64
                }
                7 -> {
                    gpsAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 7
                    )
                    seenMask = seenMask or 128
                }
                8 -> {
                    wifiAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 8
                    )
                    seenMask = seenMask or 256
                }
                9 -> {
                    locationServicesAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 9
                    )
                    seenMask = seenMask or 512
                }
                10 -> {
                    locationAccuracyAuthorizationAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 10
                    )
                    seenMask = seenMask or 1024
                }
                11 -> {
                    batteryOptimizationAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 11
                    )
                    seenMask = seenMask or 2048
                }
                12 -> {
                    vendorBatteryOptimizationAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 12
                    )
                    seenMask = seenMask or 4096
                }
                13 -> {
                    approximateLocationPermissionAlert = compositeDecoder.decodeBooleanElement(
                        descriptor = descriptor,
                        index = 13
                    )
                    seenMask = seenMask or 8192
                }
                // Indices 14 to 20 are nullable strings, with bits from 16384 = 1 shl 14 to
                // 1048576 = 1 shl 20.
                14 -> {
                    manufacturer = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 14,
                        deserializer = String.serializer(),
                        previousValue = manufacturer
                    ) as String?
                    seenMask = seenMask or 16384
                }
                15 -> {
                    model = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 15,
                        deserializer = String.serializer(),
                        previousValue = model
                    ) as String?
                    seenMask = seenMask or 32768
                }
                16 -> {
                    carrier = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 16,
                        deserializer = String.serializer(),
                        previousValue = carrier
                    ) as String?
                    seenMask = seenMask or 65536
                }
                17 -> {
                    lang = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 17,
                        deserializer = String.serializer(),
                        previousValue = lang
                    ) as String?
                    seenMask = seenMask or 131072
                }
                18 -> {
                    region = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 18,
                        deserializer = String.serializer(),
                        previousValue = region
                    ) as String?
                    seenMask = seenMask or 262144
                }
                19 -> {
                    osv = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 19,
                        deserializer = String.serializer(),
                        previousValue = osv
                    ) as String?
                    seenMask = seenMask or 524288
                }
                20 -> {
                    app = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 20,
                        deserializer = String.serializer(),
                        previousValue = app
                    ) as String?
                    seenMask = seenMask or 1048576
                }
                // os is required at index 21, bit 2097152 = 0x200000.
                21 -> {
                    os = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 21
                    )
                    seenMask = seenMask or 2097152
                }
                // created is a required Long at index 22, bit 4194304 = 0x400000;
                // decodeLongElement returns a primitive, so no cast is needed.
                22 -> {
                    created = compositeDecoder.decodeLongElement(
                        descriptor = descriptor,
                        index = 22
                    )
                    seenMask = seenMask or 4194304
                }
                // radio is optional and outside the required mask, with bit 8388608 = 1 shl 23.
                23 -> {
                    radio = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 23,
                        deserializer = String.serializer(),
                        previousValue = radio
                    ) as String?
                    seenMask = seenMask or 8388608
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // Closed before the mask check so the decoder finishes the object even when the check then
        // throws.
        compositeDecoder.endStructure(descriptor)
        // 0x600004 is bits 2, 21 and 22. A body with creator and os but no created gives 4 +
        // 2097152 = 0x200004, which and 0x600004 leaves at 0x200004, so the check throws with
        // created reported missing.
        if (seenMask and 0x600004 != 0x600004) throwMissingFieldException(seenMask, 0x600004, descriptor)
        // Each defaulted element is chosen by its bit. For example, a body with wifi_alert true
        // and no circles has bit 0x100 set and bit 0x2 clear, so wifiAlert is true and circles is
        // an empty list.
        return ConsistencyModelResponse(
            id,
            if (seenMask and 0x2 != 0) (circles as List<String>) else emptyList(),
            creator!!,
            battery,
            if (seenMask and 0x10 != 0) backgroundAppRefreshAlert else false,
            if (seenMask and 0x20 != 0) locationQualityAlert else false,
            if (seenMask and 0x40 != 0) pushnotificationAlert else false,
            if (seenMask and 0x80 != 0) gpsAlert else false,
            if (seenMask and 0x100 != 0) wifiAlert else false,
            if (seenMask and 0x200 != 0) locationServicesAlert else false,
            if (seenMask and 0x400 != 0) locationAccuracyAuthorizationAlert else false,
            if (seenMask and 0x800 != 0) batteryOptimizationAlert else false,
            if (seenMask and 0x1000 != 0) vendorBatteryOptimizationAlert else false,
            if (seenMask and 0x2000 != 0) approximateLocationPermissionAlert else false,
            manufacturer,
            model,
            carrier,
            lang,
            region,
            osv,
            app,
            os!!,
            created,
            radio,
        )
    }

    /**
     * Passes elements to encodeElement in index order. creator, os and created go out every time;
     * each optional element goes out only when it differs from its default or when the format asks
     * for defaults.
     */
    override fun serialize(encoder: Encoder, value: ConsistencyModelResponse) {
        val structureEncoder = encoder.beginStructure(descriptor)
        // A null id is omitted unless shouldEncodeElementDefault reports that the format encodes
        // defaults.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 0) || value.id != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 0, value.id)
        // The comparison uses list equality, so any empty list counts as the default regardless of
        // its implementation class and is left out; deserialize reads the absent key back as an
        // empty list.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 1) || value.circles != emptyList<Any>()) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 1, value.circles)
        structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 2, value.creator)
        // battery is omitted while null, and an absent battery decodes back to null.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 3) || value.battery != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 3, value.battery)
        // An alert is emitted only when true or when defaults are encoded; a false alert left out
        // is read back as false through the mask guard in deserialize.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 4) || value.backgroundAppRefreshAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 4, value.backgroundAppRefreshAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 5) || value.locationQualityAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 5, value.locationQualityAlert)
        // The property is pushNotificationAlert, while the key stays pushnotification_alert from
        // element 6.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 6) || value.pushNotificationAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 6, value.pushNotificationAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 7) || value.gpsAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 7, value.gpsAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 8) || value.wifiAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 8, value.wifiAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 9) || value.locationServicesAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 9, value.locationServicesAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 10) || value.locationAccuracyAuthorizationAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 10, value.locationAccuracyAuthorizationAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 11) || value.batteryOptimizationAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 11, value.batteryOptimizationAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 12) || value.vendorBatteryOptimizationAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 12, value.vendorBatteryOptimizationAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 13) || value.approximateLocationPermissionAlert != false) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 13, value.approximateLocationPermissionAlert)
        // The nullable strings from index 14 to 20 follow the same null rule used for id.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 14) || value.manufacturer != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 14, value.manufacturer)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 15) || value.model != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 15, value.model)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 16) || value.carrier != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 16, value.carrier)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 17) || value.lang != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 17, value.lang)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 18) || value.region != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 18, value.region)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 19) || value.osv != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 19, value.osv)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 20) || value.app != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 20, value.app)
        // os and created are emitted unconditionally because deserialize rejects input that lacks
        // either.
        structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 21, value.os)
        structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 22, value.created)
        // radio, the last element, is omitted while null unless defaults are encoded.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 23) || value.radio != null) structureEncoder.encodeElement(ConsistencyModelResponseSerializer, 23, value.radio)
        structureEncoder.endStructure(descriptor)
    }

}
