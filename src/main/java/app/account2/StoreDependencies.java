package app.account2;

import android.app.Application;

import app.account.ServiceStarter;

import net.zalmevex.android.persistance.DataStore;

/**
 * Fixed holder for the application, the ServiceStarter and the DataStore, all set once at
 * construction.
 */
public final class StoreDependencies {

    public final Application application;
    public final ServiceStarter client;
    public final DataStore dataStore;

    public StoreDependencies(Application application, ServiceStarter serviceStarter,
                             DataStore dataStore) {
        this.application = application;
        this.client = serviceStarter;
        this.dataStore = dataStore;
    }
}
