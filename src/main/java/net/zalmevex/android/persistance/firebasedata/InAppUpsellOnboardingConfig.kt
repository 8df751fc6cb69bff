package net.zalmevex.android.persistance.firebasedata

import com.google.gson.annotations.SerializedName
import com.google.gson.Gson

/**
 * products is nullable even though the default uses an empty list, so callers must handle both.
 */
data class InAppUpsellOnboardingConfig(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("products")
    val products: List<String>?,
) {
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

        /**
         * Never throws: a null result or any Exception gives the disabled config with no products.
         */
        fun from(data: String): InAppUpsellOnboardingConfig =
            try {
                // Parser with identity field naming and no extra type adapters
                Gson().fromJson(data, InAppUpsellOnboardingConfig::class.java)
                    ?: defaultConfig()
            } catch (e: Exception) {
                defaultConfig()
            }
    }
}
