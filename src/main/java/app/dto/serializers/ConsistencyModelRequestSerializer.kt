/*
 * Converts ConsistencyModelRequest to and from a 22-element structure whose keys use snake_case
 * names such as background_app_refresh_alert, while the Kotlin properties are camelCase. Only _id,
 * creator and os are required; the other 19 elements are nullable and optional, decode to null
 * when absent and are left out on encoding while null. The descriptor, childSerializers, the
 * branches of deserialize and the calls in serialize all address elements by the same index, so
 * adding, removing or moving a field means changing all four in step, including the mask bits that
 * follow from each index.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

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
import net.zalmevex.backend.api.dto.ConsistencyModelRequest

/**
 * Keeps no state between calls; each deserialize holds its progress in local variables.
 */
object ConsistencyModelRequestSerializer : GeneratedSerializer<ConsistencyModelRequest> {

    /**
     * Element order here defines every index: _id is 0, creator 1, os 20 and radio 21. isOptional
     * only marks the element; the test that required keys were seen is the mask check in
     * deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "net.zalmevex.backend.api.dto.ConsistencyModelRequest",
        generatedSerializer = this,
        elementsCount = 22
    ).apply {
        // The key _id carries a leading underscore while the property is id; the name given here
        // is the one the format reads and writes.
        addElement(
            name = "_id",
            isOptional = false
        )
        addElement(
            name = "creator",
            isOptional = false
        )
        // battery is the only Double element; from here through app at index 19, every element is
        // optional.
        addElement(
            name = "battery",
            isOptional = true
        )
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
        // manufacturer through app, indices 13 to 19, are optional strings that share the nullable
        // String serializer and the same decode path.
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
        // os is required even though it sits among optional elements, so its bit, 1 shl 20 =
        // 1048576 or 0x100000, is part of the required mask.
        addElement(
            name = "os",
            isOptional = false
        )
        // radio follows os at index 21, so its mask bit is 1 shl 21 = 2097152.
        addElement(
            name = "radio",
            isOptional = true
        )
    }

    /**
     * One serializer per element in descriptor order; required elements get plain serializers and
     * optional ones nullable serializers, matching the decode call chosen for each index in
     * deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(), // _id
            String.serializer(), // creator
            Double.serializer().nullable, // battery
            Boolean.serializer().nullable, // background_app_refresh_alert
            Boolean.serializer().nullable, // location_quality_alert
            Boolean.serializer().nullable, // pushnotification_alert
            Boolean.serializer().nullable, // gps_alert
            Boolean.serializer().nullable, // wifi_alert
            Boolean.serializer().nullable, // location_services_alert
            Boolean.serializer().nullable, // location_accuracy_authorization_alert
            Boolean.serializer().nullable, // battery_optimization_alert
            Boolean.serializer().nullable, // vendor_battery_optimization_alert
            Boolean.serializer().nullable, // approximate_location_permission_alert
            String.serializer().nullable, // manufacturer
            String.serializer().nullable, // model
            String.serializer().nullable, // carrier
            String.serializer().nullable, // lang
            String.serializer().nullable, // region
            String.serializer().nullable, // osv
            String.serializer().nullable, // app
            String.serializer(), // os
            String.serializer().nullable // radio
        )

    /**
     * Reads elements in whatever order the decoder reports them and stores each in a local. After
     * the input ends, it checks that the three required keys were seen and then builds the
     * request.
     */
    override fun deserialize(decoder: Decoder): ConsistencyModelRequest {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit i is set when element i is read, as 1 shl i; for example, a body holding _id,
        // creator, battery and os gives 1 + 2 + 4 + 1048576 = 1048583.
        var seenMask = 0
        // Every local starts null, so an optional key that never appears reaches the constructor
        // as null, the same as an explicit null in the input.
        var id: String? = null
        var creator: String? = null
        var battery: Double? = null
        var backgroundAppRefreshAlert: Boolean? = null
        var locationQualityAlert: Boolean? = null
        var pushnotificationAlert: Boolean? = null
        var gpsAlert: Boolean? = null
        var wifiAlert: Boolean? = null
        var locationServicesAlert: Boolean? = null
        var locationAccuracyAuthorizationAlert: Boolean? = null
        var batteryOptimizationAlert: Boolean? = null
        var vendorBatteryOptimizationAlert: Boolean? = null
        var approximateLocationPermissionAlert: Boolean? = null
        var manufacturer: String? = null
        var model: String? = null
        var carrier: String? = null
        var lang: String? = null
        var region: String? = null
        var osv: String? = null
        var app: String? = null
        var os: String? = null
        var radio: String? = null
        // Loops until the decoder reports DECODE_DONE; keys may come in any order and each is
        // handled by its index.
        loop@ while (true) {
            // Any index other than DECODE_DONE or 0 to 21, such as a name the decoder could not
            // match, ends decoding with UnknownFieldException carrying that index.
            when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // decodeStringElement yields a non-null String, so a decoded _id never needs a
                // null check; only its absence has to be caught, by the mask.
                0 -> {
                    id = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 0
                    )
                    seenMask = seenMask or 1
                }
                // Required like _id; bit 2 is the second member of the required mask 0x100003.
                1 -> {
                    creator = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 1
                    )
                    seenMask = seenMask or 2
                }
                // Optional elements go through decodeNullableSerializableElement, which accepts a
                // null value in the input. A repeated key passes the earlier value as
                // previousValue and sets the same bit again, here 4 = 1 shl 2.
                2 -> {
                    battery = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 2,
                        deserializer = Double.serializer(),
                        previousValue = battery
                    ) as Double?
                    seenMask = seenMask or 4
                }
                // Indices 3 to 12 are nullable Boolean alerts; their bits run from 8 = 1 shl 3 up
                // to 4096 = 1 shl 12, doubling each step.
                3 -> {
                    backgroundAppRefreshAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 3,
                        deserializer = Boolean.serializer(),
                        previousValue = backgroundAppRefreshAlert
                    ) as Boolean?
                    seenMask = seenMask or 8
                }
                4 -> {
                    locationQualityAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 4,
                        deserializer = Boolean.serializer(),
                        previousValue = locationQualityAlert
                    ) as Boolean?
                    seenMask = seenMask or 16
                }
                // The local is named pushnotificationAlert while serialize reads the property
                // pushNotificationAlert; both refer to element 5, bit 32.
                5 -> {
                    pushnotificationAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 5,
                        deserializer = Boolean.serializer(),
                        previousValue = pushnotificationAlert
                    ) as Boolean?
                    seenMask = seenMask or 32
                }
                6 -> {
                    gpsAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 6,
                        deserializer = Boolean.serializer(),
                        previousValue = gpsAlert
                    ) as Boolean?
                    seenMask = seenMask or 64
                }
                7 -> {
                    wifiAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 7,
                        deserializer = Boolean.serializer(),
                        previousValue = wifiAlert
                    ) as Boolean?
                    seenMask = seenMask or 128
                }
                8 -> {
                    locationServicesAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 8,
                        deserializer = Boolean.serializer(),
                        previousValue = locationServicesAlert
                    ) as Boolean?
                    seenMask = seenMask or 256
                }
                9 -> {
                    locationAccuracyAuthorizationAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 9,
                        deserializer = Boolean.serializer(),
                        previousValue = locationAccuracyAuthorizationAlert
                    ) as Boolean?
                    seenMask = seenMask or 512
                }
                10 -> {
                    batteryOptimizationAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 10,
                        deserializer = Boolean.serializer(),
                        previousValue = batteryOptimizationAlert
                    ) as Boolean?
                    seenMask = seenMask or 1024
                }
                11 -> {
                    vendorBatteryOptimizationAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 11,
                        deserializer = Boolean.serializer(),
                        previousValue = vendorBatteryOptimizationAlert
                    ) as Boolean?
                    seenMask = seenMask or 2048
                }
                // approximate_location_permission_alert is the last Boolean element, bit 4096;
                // after it the element types switch to String.
                12 -> {
                    approximateLocationPermissionAlert = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 12,
                        deserializer = Boolean.serializer(),
                        previousValue = approximateLocationPermissionAlert
                    ) as Boolean?
                    seenMask = seenMask or 4096
                }
                // Indices 13 to 19 are nullable strings with bits from 8192 = 1 shl 13 to 524288 =
                // 1 shl 19.
                13 -> {
                    manufacturer = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 13,
                        deserializer = String.serializer(),
                        previousValue = manufacturer
                    ) as String?
                    seenMask = seenMask or 8192
                }
                14 -> {
                    model = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 14,
                        deserializer = String.serializer(),
                        previousValue = model
                    ) as String?
                    seenMask = seenMask or 16384
                }
                15 -> {
                    carrier = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 15,
                        deserializer = String.serializer(),
                        previousValue = carrier
                    ) as String?
                    seenMask = seenMask or 32768
                }
                16 -> {
                    lang = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 16,
                        deserializer = String.serializer(),
                        previousValue = lang
                    ) as String?
                    seenMask = seenMask or 65536
                }
                17 -> {
                    region = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 17,
                        deserializer = String.serializer(),
                        previousValue = region
                    ) as String?
                    seenMask = seenMask or 131072
                }
                18 -> {
                    osv = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 18,
                        deserializer = String.serializer(),
                        previousValue = osv
                    ) as String?
                    seenMask = seenMask or 262144
                }
                19 -> {
                    app = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 19,
                        deserializer = String.serializer(),
                        previousValue = app
                    ) as String?
                    seenMask = seenMask or 524288
                }
                // os uses decodeStringElement like the other required keys; its bit 1048576 is the
                // 0x100000 part of the required mask.
                20 -> {
                    os = compositeDecoder.decodeStringElement(
                        descriptor = descriptor,
                        index = 20
                    )
                    seenMask = seenMask or 1048576
                }
                // radio is the last element; its bit 2097152 lies outside the required mask, so
                // leaving it out never fails decoding.
                21 -> {
                    radio = compositeDecoder.decodeNullableSerializableElement(
                        descriptor = descriptor,
                        index = 21,
                        deserializer = String.serializer(),
                        previousValue = radio
                    ) as String?
                    seenMask = seenMask or 2097152
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // The structure is closed before the required-key check, so the decoder finishes the
        // object before any missing-field exception is raised.
        compositeDecoder.endStructure(descriptor)
        // 0x100003 combines bits 0, 1 and 20. The example 1048583 keeps all three and passes. A
        // body without os, say 1 + 2 + 4 = 7, ands to 3 rather than 0x100003, and
        // throwMissingFieldException reports the required elements whose bits are absent.
        if (seenMask and 0x100003 != 0x100003) throwMissingFieldException(seenMask, 0x100003, descriptor)
        // The !! on id, creator and os cannot fail here, since passing the mask check means each
        // was assigned a non-null String; the other arguments pass through as decoded or null.
        return ConsistencyModelRequest(
            id!!,
            creator!!,
            battery,
            backgroundAppRefreshAlert,
            locationQualityAlert,
            pushnotificationAlert,
            gpsAlert,
            wifiAlert,
            locationServicesAlert,
            locationAccuracyAuthorizationAlert,
            batteryOptimizationAlert,
            vendorBatteryOptimizationAlert,
            approximateLocationPermissionAlert,
            manufacturer,
            model,
            carrier,
            lang,
            region,
            osv,
            app,
            os!!,
            radio,
        )
    }

    /**
     * Passes elements to encodeElement in index order between beginStructure and endStructure. The
     * three required elements go out every time; each optional one goes out only when non-null or
     * when the format asks for default values.
     */
    override fun serialize(encoder: Encoder, value: ConsistencyModelRequest) {
        val structureEncoder = encoder.beginStructure(descriptor)
        // _id, creator and os are emitted unconditionally because deserialize rejects input that
        // lacks any of them.
        structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 0, value.id)
        structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 1, value.creator)
        // shouldEncodeElementDefault is true when the format is set to encode default values.
        // Otherwise a null battery is left out, and deserialize reads the absent key back as null
        // since optional locals start null.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 2) || value.battery != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 2, value.battery)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 3) || value.backgroundAppRefreshAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 3, value.backgroundAppRefreshAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 4) || value.locationQualityAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 4, value.locationQualityAlert)
        // The property here is pushNotificationAlert while the key stays pushnotification_alert,
        // element 5 in the descriptor.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 5) || value.pushNotificationAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 5, value.pushNotificationAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 6) || value.gpsAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 6, value.gpsAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 7) || value.wifiAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 7, value.wifiAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 8) || value.locationServicesAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 8, value.locationServicesAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 9) || value.locationAccuracyAuthorizationAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 9, value.locationAccuracyAuthorizationAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 10) || value.batteryOptimizationAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 10, value.batteryOptimizationAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 11) || value.vendorBatteryOptimizationAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 11, value.vendorBatteryOptimizationAlert)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 12) || value.approximateLocationPermissionAlert != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 12, value.approximateLocationPermissionAlert)
        // The nullable string elements from 13 to 19 follow the same rule: omitted while null
        // unless defaults are encoded.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 13) || value.manufacturer != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 13, value.manufacturer)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 14) || value.model != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 14, value.model)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 15) || value.carrier != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 15, value.carrier)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 16) || value.lang != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 16, value.lang)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 17) || value.region != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 17, value.region)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 18) || value.osv != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 18, value.osv)
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 19) || value.app != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 19, value.app)
        // os at index 20 is emitted unconditionally between the optional app and radio, keeping
        // index order.
        structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 20, value.os)
        // radio, after os, comes last under the same null rule as the other optional strings.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 21) || value.radio != null) structureEncoder.encodeElement(ConsistencyModelRequestSerializer, 21, value.radio)
        structureEncoder.endStructure(descriptor)
    }

}
