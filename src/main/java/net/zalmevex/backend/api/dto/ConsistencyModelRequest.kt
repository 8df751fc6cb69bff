/*
 * Holds one device status report sent to the backend: a required id, creator and os, plus optional
 * battery level, alert flags and device, carrier and locale details. Serialization goes through a
 * custom serializer, and debugString renders the fields as readable text.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ConsistencyModelRequestSerializer
import kotlinx.serialization.Serializable

/**
 * The named serializer replaces the generated one, so it alone decides how JSON maps onto these
 * properties. The defaults only apply to Kotlin callers and to whatever that serializer leaves
 * out.
 */
@Serializable(with = ConsistencyModelRequestSerializer::class)
data class ConsistencyModelRequest(
    val id: String,
    val creator: String,
    val battery: Double? = null,
    val backgroundAppRefreshAlert: Boolean? = null,
    val locationQualityAlert: Boolean? = null,
    val pushNotificationAlert: Boolean? = null,
    val gpsAlert: Boolean? = null,
    val wifiAlert: Boolean? = null,
    val locationServicesAlert: Boolean? = null,
    val locationAccuracyAuthorizationAlert: Boolean? = null,
    val batteryOptimizationAlert: Boolean? = null,
    val vendorBatteryOptimizationAlert: Boolean? = null,
    val approximateLocationPermissionAlert: Boolean?=null,
    val manufacturer: String? = null,
    val model: String? = null,
    val carrier: String?=null,
    val lang: String?= null,
    val region: String?=null,
    val osv: String?= null,
    val app: String? = null,
    val os: String,
    val radio: String?=null,
){
    /**
     * Null values print as the word null. String fields are wrapped in single quotes and numbers
     * and flags are not, so battery=0.5 and os="android" give "battery=0.5, … os='android'".
     */
    fun debugString(): String{
        return "ConsistencyModel{" +
            "battery=$battery, " +
            "locationQualityAlert=$locationQualityAlert, " +
            "backgroundAppRefreshAlert=$backgroundAppRefreshAlert, " +
            "pushNotificationAlert=$pushNotificationAlert, " +
            "gpsAlert=$gpsAlert, " +
            "wifiAlert=$wifiAlert, " +
            "locationServicesAlert=$locationServicesAlert, " +
            "locationAccuracyAuthorizationAlert=$locationAccuracyAuthorizationAlert, " +
            "batteryOptimizationAlert=$batteryOptimizationAlert, " +
            "vendorBatteryOptimizationAlert=$vendorBatteryOptimizationAlert, " +
            "manufacturer='$manufacturer', " +
            "model='$model', " +
            "carrier='$carrier', " +
            "lang='$lang', " +
            "region='$region', " +
            "osv='$osv', " +
            "app='$app', " +
            "os='$os', " +
            "radio='$radio'" +
        "}"
    }
}
