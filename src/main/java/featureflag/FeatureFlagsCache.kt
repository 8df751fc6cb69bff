/*
 * Reads feature flags that an earlier fetch stored as JSON in the preferences store, and falls
 * back to defaults when that copy cannot be used.
 */
package featureflag

import app.featureflags.FeatureFlagsClient
import app.prefs.PreferencesStore
import net.zalmevex.backend.featureflag.dto.FeatureFlags
import app.core3.JsonSerializer

class FeatureFlagsCache(
  val client: FeatureFlagsClient,
  val settings: PreferencesStore,
) : FeatureFlagsRepository {

  /** The cached flags, under the name the create-place screen reads them by. */
  fun getCurrent(): FeatureFlags = getCachedFlags()

  fun getCachedFlags(): FeatureFlags {
    // A missing key, a blank string or undecodable JSON each yield a default FeatureFlags(), so
    // this never throws.
    return settings.getString("pref-feature-flags")?.let {
      if (it.isNotBlank()) {
        kotlin.runCatching {
          JsonSerializer.json.decodeFromString(FeatureFlags.serializer(), it)
        }.getOrElse {
          FeatureFlags()
        }
      } else FeatureFlags()
    } ?: FeatureFlags()
  }

}
