/*
 * Holds whether the onboarding upsell is on and which product ids it offers, read from a JSON
 * string. from hands the string to a freshly built l_2 with identity field naming and empty lists
 * and map. It falls back to a disabled config with an empty product list when that gives null or
 * throws an Exception.
 */
package net.zalmevex.android.persistance.firebasedata

import com.google.gson.annotations.SerializedName
import com.google.gson.internal.Excluder
import com.google.gson.FieldNamingPolicy
import com.google.gson.l_2
import java.util.Collections

data class InAppUpsellOnboardingConfig(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("products")
    val products: List<String>?,
) {
    /**
     * Screen is sealed, so a when over it can cover just Fact and Upsell without an else branch.
     */
    sealed class Screen(val name: String) {
        data object Fact : Screen("fact_screen")
        data object Upsell : Screen("upsell_screen")
    }

    companion object {
        private fun defaultConfig(): InAppUpsellOnboardingConfig =
            InAppUpsellOnboardingConfig(
                enabled = false,
                products = emptyList(),
            )

        fun from(data: String): InAppUpsellOnboardingConfig =
            try {
                // Parser with identity field naming and no extra type adapters
                l_2(
                    Excluder.DEFAULT,
                    FieldNamingPolicy.IDENTITY,
                    Collections.emptyMap(),
                    1,
                    Collections.emptyList(),
                    Collections.emptyList(),
                    Collections.emptyList(),
                ).a(InAppUpsellOnboardingConfig::class.java, data)
                    ?: defaultConfig()
            } catch (e: Exception) {
                defaultConfig()
            }
    }
}
