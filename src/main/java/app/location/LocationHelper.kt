package app.location

import app.core.util.AppHelpers
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.persistance.DataStore

/** Stores locations the account refresh brings, through the data store's helpers. */
object LocationHelper {
    /** Stores the location event when it is newer than the one kept for the circle. */
    @JvmStatic
    fun saveLocationEvent(dataStore: DataStore, location: LocationModel, circleId: String, reason: String) {
        with(AppHelpers) { dataStore.storeLocationIfNewer(location, circleId, reason) }
    }

    /** Keeps the location as the latest one of the circle (or user). */
    @JvmStatic
    fun saveLatestLocation(dataStore: DataStore, location: LocationModel, id: String) {
        with(AppHelpers) { dataStore.storeLocation(location, id) }
    }
}
