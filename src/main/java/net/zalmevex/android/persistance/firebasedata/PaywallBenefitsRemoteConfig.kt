/*
 * Holds the list of benefit strings for the paywall, read from a JSON string; from returns
 * whatever the a call chain yields, null included, and catches nothing.
 */
package net.zalmevex.android.persistance.firebasedata

import com.google.gson.annotations.SerializedName
import androidx.work.c_2

data class PaywallBenefitsRemoteConfig(
    @SerializedName("benefits")
    val benefits: List<String>,
) {
    companion object {
        fun from(data: String): PaywallBenefitsRemoteConfig? =
            c_2()
                .a()
                .a(
                    PaywallBenefitsRemoteConfig::class.java,
                    data,
                )
    }
}
