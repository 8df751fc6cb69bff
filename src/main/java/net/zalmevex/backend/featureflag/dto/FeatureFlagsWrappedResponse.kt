package net.zalmevex.backend.featureflag.dto

import kotlinx.serialization.Serializable

/**
 * status is required; a response without model decodes with model null.
 */
@Serializable
data class FeatureFlagsWrappedResponse(
    val status: String,
    val model: FeatureFlags? = null
)
