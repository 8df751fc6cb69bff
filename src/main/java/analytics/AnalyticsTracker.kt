/*
 * Builds an Android Bundle for each tracked event. The Bundle holds fixed context values plus the
 * event's JSON properties, with keys cleaned to lowercase. Most of the interface overrides have
 * empty bodies. track merges the circle list into the property map and passes it to
 * trackEventWithProperties. The context values are the app version, experiment and variant
 * tracking values, premium status, and counts of circles, other users and zones, read fresh from
 * the data store and database on every call.
 */
package analytics

import android.app.Application
import android.os.Bundle
import appsetup.AppInfo
import app.support.CommonUtils
import featureflag.FeatureFlagsCache
import net.zalmevex.android.persistance.DataStore
import org.json.JSONObject
import java.util.Date
import kotlin.math.max

class AnalyticsTracker(
  private val application: Application,
  private val applicationType: AppInfo,
  private val dataStore: DataStore,
) : AnalyticsSink, tracking.AnalyticsTracker {

  /**
   * start, init, setEnabled, reset, trackEvent, setProperty, setDate and setCount all have empty
   * bodies, so calling them changes nothing.
   */
  override fun start() {
  }

  override fun init() {
  }

  override fun setEnabled(enabled: Boolean) {
  }

  override fun reset() {
  }

  override fun trackEvent(userId: String) {
  }

  override fun setProperty(key: String, propertyValue: String?) {
  }

  override fun setDate(key: String, date: Date?) {
  }

  override fun setCount(count: Int, key: String) {
  }

  override fun track(properties: Map<String, String>, circles: List<String>, eventName: String) {
    // Map plus a pair replaces any caller-supplied "Circles" entry. For example, circles ["a","b"]
    // become "a,b", and an empty list becomes "".
    trackEventWithProperties(eventName, JSONObject(properties + ("Circles" to circles.joinToString(","))))
  }

  /** Events go out as they are tracked; nothing waits. */
  override fun flush() {
  }

  override fun trackEventWithProperties(eventName: String, properties: JSONObject) {
    val bundle = Bundle()
    bundle.putString("VersionCode".toBundleKey(), applicationType.version)
    // The store must be a FeatureFlagsCache, or this cast throws ClassCastException.
    val featureFlags = (CommonUtils.getFamilonetDependencies(application).featureFlagsStore() as FeatureFlagsCache).getCachedFlags()
    bundle.putString("Experiment".toBundleKey(), featureFlags.experimentTrackingValue())
    bundle.putString("Variant".toBundleKey(), featureFlags.variantTrackingValue())
    // A null current user counts as non-premium and writes "0".
    bundle.putString("Premium".toBundleKey(), if (dataStore.currentUser?.isPremium == true) "1" else "0")
    bundle.putString("Groups".toBundleKey(), dataStore.circleList.size.toString())
    // Subtracts one and floors at zero: 5 users give "4", and an empty list gives "0" rather than
    // "-1".
    bundle.putString("ConnectionCountTotal".toBundleKey(), max(dataStore.allUsers.size - 1, 0).toString())
    bundle.putString("PlacesCountOotal".toBundleKey(), CommonUtils.getDatabase(application).getZones().size.toString())
    // Properties are written after the fixed keys, so a property named "version_code" replaces the
    // value put in above.
    val keys = properties.keys()
    while (keys.hasNext()) {
      val key = keys.next()
      // The key is lowered first, then the regex keeps only lowercase letters, digits and
      // underscores: "ab-Cd" becomes "abcd".
      val validKey = key.replace(" ", "").lowercase()
          .replace("[^0-9a-z_]".toRegex(), "")
          .take(40)
      // Keys are cut to 40 characters, so long names that share a prefix collide and the later key
      // wins. Values of other types, such as nested JSONObject or JSONArray, match no branch and
      // are dropped.
      when (val value = properties.opt(key)) {
        is Int -> bundle.putInt(validKey, value)
        is Long -> bundle.putLong(validKey, value)
        is Double -> bundle.putDouble(validKey, value)
        is Float -> bundle.putFloat(validKey, value)
        is Boolean -> bundle.putBoolean(validKey, value)
        is String -> bundle.putString(validKey, value)
        is Short -> bundle.putShort(validKey, value)
      }
    }
  }
}

/** A property name as an analytics bundle key: "VersionCode" becomes "version_code". */
private fun String.toBundleKey(): String = replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), "_").lowercase()
