package zones;

import net.zalmevex.android.persistance.DataStore;

/** The place settings screen's repository over the app's data store. */
public final class ZoneRepositoryImpl implements ZoneRepository {
    public final DataStore dataStore;

    public ZoneRepositoryImpl(DataStore dataStore) {
        this.dataStore = dataStore;
    }
}
