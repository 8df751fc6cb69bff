package net.zalmevex.android.persistance.consistency

import net.zalmevex.android.model.ConsistencyModel

/** Reads the alerts of a consistency report (none when there is no report). */
object ConsistencyHelper {
    @JvmStatic
    fun isBatteryOptimizationAlert(model: ConsistencyModel?): Boolean = model?.batteryOptimizationAlert == true

    @JvmStatic
    fun isVendorBatteryOptimizationAlert(model: ConsistencyModel?): Boolean = model?.vendorBatteryOptimizationAlert == true
}
