package locations

import app.core.util.AppHelpers
import app.core.util.AppHelpers.storeLocation
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore

/** The members' stored locations per circle (AppHelpers' location settings in the data store). */
object LocationCache {
    /** The newest stored location of the user in the circle, or null. */
    @JvmStatic
    fun find(dataStore: DataStore, groupId: String?, user: UserModel?): LocationModel? =
        AppHelpers.findLatestLocation(dataStore, groupId, user)

    /** Keeps the location as the user's in the circle when it is newer than the stored one. */
    @JvmStatic
    fun save(dataStore: DataStore, location: LocationModel, groupId: String?) = dataStore.storeLocation(location, groupId)
}

/** The newest stored location of the user in the circle, or null. */
fun DataStore.lastLocationOf(groupId: String?, user: UserModel?): LocationModel? = LocationCache.find(this, groupId, user)
