package net.zalmevex.android.persistance.firebasedata

import H8.b_2
import androidx.work.c_2

data class PaywallBenefitsRemoteConfig(
    @b_2("benefits")
    val benefits: List<String>,
) {
    companion object {
        /**
         * No fallback here: callers handle a null result and any exception thrown while reading.
         */
        fun from(data: String): PaywallBenefitsRemoteConfig? =
            c_2()
                .a()
                .a(
                    PaywallBenefitsRemoteConfig::class.java,
                    data,
                )
    }
}
