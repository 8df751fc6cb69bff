package app.core.util;

import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;

/** A member's latest stored location, under the name the timeline's map click reads it by. */
public final class LocationHelpers {
    private LocationHelpers() {
    }

    public static LocationModel findLatestLocationForUser(DataStore dataStore, UserModel user) {
        return AppHelpers.findLatestLocationForUser(dataStore, user);
    }
}
