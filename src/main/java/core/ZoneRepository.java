package core;

import net.zalmevex.android.persistance.DataStore;

/** The zone-creation prompt's view of the places: which circle is active (dataStore) and its stored places (zoneStore). */
public final class ZoneRepository {
    public final DataStore dataStore;
    public final app.circle.model.ZoneRepository zoneStore;

    public ZoneRepository(DataStore dataStore, app.circle.model.ZoneRepository zoneStore) {
        this.dataStore = dataStore;
        this.zoneStore = zoneStore;
    }
}
