package net.zalmevex.android.persistance.firebasedata

import com.google.gson.annotations.SerializedName
import com.google.gson.GsonBuilder

data class PaywallBenefitsRemoteConfig(
    @SerializedName("benefits")
    val benefits: List<String>,
) {
    companion object {
        /**
         * No fallback here: callers handle a null result and any exception thrown while reading.
         */
        fun from(data: String): PaywallBenefitsRemoteConfig? =
            GsonBuilder()
                .create()
                .fromJson(data, PaywallBenefitsRemoteConfig::class.java)
    }
}
