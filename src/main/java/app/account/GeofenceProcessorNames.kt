package app.account

import app.circle.db.QueryWrapper
import app.circle.model.ZoneRepository
import app.core.util.AppHelpers
import app.prefs.PreferencesStore
import app.share.model.SharedLocationModel
import app.share.model.SharedZoneModel
import app.util6.AuthIdProvider
import app.zones.SettingsQueryHolder
import app.zones.ZoneState
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.persistance.DataStore

// The names GeofenceProcessor reads the graph, the stores and the helpers by.

/** The geofencing settings and database (the graph's settings query holder). */
val app.core3.AppComponent.settingsHolder: Lazy<Any>
    get() = settingsQueryHolderLazy

/** The geofencing preferences, where the zone states are kept. */
val SettingsQueryHolder.store: PreferencesStore
    get() = settings

val SettingsQueryHolder.database: QueryWrapper
    get() = queryWrapper

fun PreferencesStore.get(key: String): String? = getString(key)

fun PreferencesStore.put(key: String, value: String) = putString(key, value)

/** The zones of the given circles. */
fun ZoneRepository.getZones(circleIds: List<String>): List<SharedZoneModel> = getZonesForCircles(circleIds)

/** When the fix was measured (epoch milliseconds). */
val SharedLocationModel.time: Long
    get() = measured

fun AppHelpers.storeLocation(dataStore: DataStore, location: LocationModel, circleId: String?) {
    dataStore.storeLocation(location, circleId)
}

fun AuthIdProvider.Companion.computeZoneState(
    accuracy: Int, longitude: Double, latitude: Double, zoneLongitude: Double, zoneLatitude: Double, radius: Int
): ZoneState = classifyLocation(accuracy, longitude, latitude, zoneLongitude, zoneLatitude, radius)
