package net.zalmevex.android.persistance.consistency

import android.content.Context
import app.di.SettingsProvider
import net.zalmevex.android.model.ConsistencyModel

/** Reads the alerts of a consistency report (none when there is no report). */
object ConsistencyHelper {
    @JvmStatic
    fun isBatteryOptimizationAlert(model: ConsistencyModel?): Boolean = model?.batteryOptimizationAlert == true

    @JvmStatic
    fun isVendorBatteryOptimizationAlert(model: ConsistencyModel?): Boolean = model?.vendorBatteryOptimizationAlert == true

    @JvmStatic
    fun isLocationServicesAlert(model: ConsistencyModel?): Boolean = model?.locationServicesAlert == true

    @JvmStatic
    fun isLocationAccuracyAuthorizationAlert(model: ConsistencyModel?): Boolean = model?.locationAccuracyAuthorizationAlert == true

    @JvmStatic
    fun isLocationQualityAlert(model: ConsistencyModel?): Boolean = model?.locationQualityAlert == true

    @JvmStatic
    fun isPushNotificationAlert(model: ConsistencyModel?): Boolean = model?.pushNotificationAlert == true

    @JvmStatic
    fun isGpsAlert(model: ConsistencyModel?): Boolean = model?.gpsAlert == true

    @JvmStatic
    fun isWifiAlert(model: ConsistencyModel?): Boolean = model?.wifiAlert == true

    @JvmStatic
    fun isBackgroundAppRefreshAlert(model: ConsistencyModel?): Boolean = model?.backgroundAppRefreshAlert == true

    @JvmStatic
    fun isApproximateLocationPermissionAlert(model: ConsistencyModel?): Boolean = model?.approximateLocationPermissionAlert == true

    /** A battery below 30% (the alerts view shows the level truncated, e.g. 29% for 0.29). */
    @JvmStatic
    fun isBatteryAlert(model: ConsistencyModel?): Boolean = model?.battery?.let { it < 0.3 } == true

    /** A member is offline when their last report was made without an active network (no radio type in it). */
    @JvmStatic
    fun isConnectivityAlert(model: ConsistencyModel?, settings: SettingsProvider?): Boolean = model != null && model.radio == null

    /**
     * The alerts a member's card and row warn of: those of their consistency report, none while
     * they share no location (tracking mode "never") or have no report.
     */
    @JvmStatic
    fun getWarningModes(model: ConsistencyModel?, context: Context?, trackingMode: String?): List<String> =
        if (model == null || trackingMode == "never") emptyList() else model.alertsForTracking
}
