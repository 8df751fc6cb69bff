package app.account2;

import android.app.Application;

import app.account.ZalmevexServiceStarter;

import net.zalmevex.android.persistance.DataStore;

/**
 * Fixed holder for the application, the ZalmevexServiceStarter and the DataStore, all set once at
 * construction.
 */
public final class StoreDependencies {

    public final Application application;
    public final ZalmevexServiceStarter client;
    public final DataStore dataStore;

    public StoreDependencies(Application application, ZalmevexServiceStarter serviceStarter,
                             DataStore dataStore) {
        this.application = application;
        this.client = serviceStarter;
        this.dataStore = dataStore;
    }
}
