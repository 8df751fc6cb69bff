package net.zalmevex.android.persistance.firebasedata

import H8.b_2
import androidx.work.c_2

data class NonPayersPaywallRemoteConfig(
    @b_2("active")
    val active: Int,
    @b_2("subscriptionId")
    val subscriptionId: String,
    @b_2("timesPerDay")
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
            c_2()
                .a()
                .a(
                    NonPayersPaywallRemoteConfig::class.java,
                    data,
                )
    }
}
