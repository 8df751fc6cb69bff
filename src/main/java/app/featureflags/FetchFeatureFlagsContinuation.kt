package app.featureflags

import net.zalmevex.backend.featureflag.dto.FeatureFlagsWrappedResponse

/**
 * One fetch of the feature flags for this device, its first date (ts) and its region and language.
 */
class FetchFeatureFlagsContinuation(
    private val service: FeatureFlagsClient,
    private val deviceId: String,
    private val lang: String,
    private val region: String,
    private val ts: Long,
) {
    suspend operator fun invoke(): FeatureFlagsWrappedResponse =
        service.fetchFeatureFlags(deviceId, ts, region, lang)
}
