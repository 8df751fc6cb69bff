/*
 * Holds one device status report: who created it, which circles it belongs to, battery level, a
 * set of boolean alert flags, device and environment details, the OS and a creation time. A custom
 * serializer handles its encoding and decoding in place of the generated one, and debugString
 * gives a readable dump for logs.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ConsistencyModelResponseSerializer
import kotlinx.serialization.Serializable

/**
 * Only creator, os and created have no default, so a Kotlin caller must always supply those three.
 * The other defaults (null, an empty list, false) apply when the class is built in code.
 */
@Serializable(with = ConsistencyModelResponseSerializer::class)
data class ConsistencyModelResponse(
    val id: String? = null,
    val circles: List<String> = emptyList(),
    val creator: String,
    val battery: Double? = null,
    val backgroundAppRefreshAlert: Boolean = false,
    val locationQualityAlert: Boolean = false,
    val pushNotificationAlert: Boolean = false,
    val gpsAlert: Boolean = false,
    val wifiAlert: Boolean = false,
    val locationServicesAlert: Boolean = false,
    val locationAccuracyAuthorizationAlert: Boolean = false,
    val batteryOptimizationAlert: Boolean = false,
    val vendorBatteryOptimizationAlert: Boolean = false,
    val approximateLocationPermissionAlert: Boolean = false,
    val manufacturer: String? = null,
    val model: String? = null,
    val carrier: String? = null,
    val lang: String? = null,
    val region: String? = null,
    val osv: String? = null,
    val app: String? = null,
    val os: String,
    val created: Long,
    val radio: String? = null,
) {
    /**
     * The output leaves out id, circles and creator, so it cannot tell two reports apart by owner.
     */
    fun debugString(): String {
        // A null string prints quoted, so a missing model shows as model='null', not as an absent
        // field. A null battery shows as battery=null.
        return "ConsistencyModel{" +
                "battery=" + battery +
                ", locationQualityAlert=" + locationQualityAlert +
                ", backgroundAppRefreshAlert=" + backgroundAppRefreshAlert +
                ", pushNotificationAlert=" + pushNotificationAlert +
                ", gpsAlert=" + gpsAlert +
                ", wifiAlert=" + wifiAlert +
                ", locationServicesAlert=" + locationServicesAlert +
                ", locationAccuracyAuthorizationAlert=" + locationAccuracyAuthorizationAlert +
                ", batteryOptimizationAlert=" + batteryOptimizationAlert +
                ", vendorBatteryOptimizationAlert=" + vendorBatteryOptimizationAlert +
                ", approximateLocationPermissionAlert=" + approximateLocationPermissionAlert +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", carrier='" + carrier + '\'' +
                ", lang='" + lang + '\'' +
                ", region='" + region + '\'' +
                ", osv='" + osv + '\'' +
                ", app='" + app + '\'' +
                ", os='" + os + '\'' +
                ", radio='" + radio + '\'' +
                ", created=" + created +
                '}'
    }
}
