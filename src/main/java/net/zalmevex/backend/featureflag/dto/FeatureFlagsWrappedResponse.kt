/*
 * Wraps a feature flag response as a status string plus an optional FeatureFlags model, which
 * defaults to null.
 */
package net.zalmevex.backend.featureflag.dto

import app.featureflag.FeatureFlagsWrappedResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FeatureFlagsWrappedResponseSerializer::class)
data class FeatureFlagsWrappedResponse(
    val status: String,
    val model: FeatureFlags? = null
)
