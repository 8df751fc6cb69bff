/*
 * Holds an active flag, a subscription id and a times-per-day count read from a JSON string;
 * unlike AdsConfig, from adds no default and no catch.
 */
package net.zalmevex.android.persistance.firebasedata

import com.google.gson.annotations.SerializedName
import androidx.work.c_2

data class NonPayersPaywallRemoteConfig(
    @SerializedName("active")
    val active: Int,
    @SerializedName("subscriptionId")
    val subscriptionId: String,
    @SerializedName("timesPerDay")
    val timesPerDay: Int,
) {
    /**
     * Only 1 means active; any other number, such as 0 or 2, means off.
     */
    fun isActive(): Boolean = active == 1

    companion object {
        fun from(data: String): NonPayersPaywallRemoteConfig? =
            c_2()
                .a()
                .a(
                    NonPayersPaywallRemoteConfig::class.java,
                    data,
                )
    }
}
