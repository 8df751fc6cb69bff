/*
 * Holds the experiments, variants and flag set assigned to this client, all with empty defaults,
 * plus helpers that render them for logging and for tracking.
 */
package net.zalmevex.backend.featureflag.dto

import app.featureflag.FeatureFlagsSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FeatureFlagsSerializer::class)
data class FeatureFlags(
    val experiment: List<String> = emptyList(),
    val variant: List<String> = emptyList(),
    val flags: Flags = Flags()
) {
    /**
     * trimMargin strips everything up to each leading | marker, so every field prints on its own
     * line.
     */
    fun debugString() = """
        |FeatureFlags(
        |  experiment=${experiment}
        |  variant=${variant}
        |  premiumMenu=${flags.premiumMenu}
        |  newMap=${flags.newMap}
        |  removeUser=${flags.removeUser}
        |  premiumPackages=${flags.premiumPackages}
        |  premiumPaywallContent=${flags.premiumPaywallContent}
        |)
    """.trimMargin()

    /**
     * Joins names with comma and space, so ["a", "b"] gives "a, b".
     */
    fun experimentTrackingValue(): String {
        return experiment.joinToString(", ")
    }

    fun variantTrackingValue(): String {
        return variant.joinToString(", ")
    }
}
