package net.zalmevex.android.persistance.firebasedata

import com.google.gson.annotations.SerializedName
import com.google.gson.GsonBuilder

data class NonPayersPaywallRemoteConfig(
    @SerializedName("active")
    val active: Int,
    @SerializedName("subscriptionId")
    val subscriptionId: String,
    @SerializedName("timesPerDay")
    val timesPerDay: Int,
) {
    /**
     * Only the exact value 1 counts as active; 0 or any other number is inactive.
     */
    fun isActive(): Boolean = active == 1

    companion object {
        /**
         * Nothing is caught here, so callers handle a null result and any exception.
         */
        fun from(data: String): NonPayersPaywallRemoteConfig? =
            GsonBuilder()
                .create()
                .fromJson(data, NonPayersPaywallRemoteConfig::class.java)
    }
}
