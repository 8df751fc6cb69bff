package net.zalmevex.android.persistance.consistency

import android.content.Context
import net.zalmevex.android.model.ConsistencyModel

/** Reads the alerts of a consistency report (none when there is no report). */
object ConsistencyHelper {
    @JvmStatic
    fun isBatteryOptimizationAlert(model: ConsistencyModel?): Boolean = model?.batteryOptimizationAlert == true

    @JvmStatic
    fun isVendorBatteryOptimizationAlert(model: ConsistencyModel?): Boolean = model?.vendorBatteryOptimizationAlert == true

    /**
     * The alerts a member's card and row warn of: those of their consistency report, none while
     * they share no location (tracking mode "never") or have no report.
     */
    @JvmStatic
    fun getWarningModes(model: ConsistencyModel?, context: Context?, trackingMode: String?): List<String> =
        if (model == null || trackingMode == "never") emptyList() else model.alertsForTracking
}
