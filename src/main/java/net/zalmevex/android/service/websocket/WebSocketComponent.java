/*
 * Builds the live-location service's dependencies by hand from AppComponent and assigns them to
 * the service's fields. inject must run before the service uses any of those fields. Each call
 * constructs new objects for every field that is not read from a provider.
 */
package net.zalmevex.android.service.websocket;

import android.app.Application;

import app.injection2.AppComponent;

import io.requery.android.sqlite.DatabaseSource;
import io.requery.sql.EntityDataStore;

import net.zalmevex.android.devs.AppInfo;
import net.zalmevex.android.feature.permissions.VerificationSessionManager;
import net.zalmevex.android.model.Models;
import net.zalmevex.android.persistance.shiny.RequeryDatabase_Factory;
import net.zalmevex.android.providers.IntentProvider;
import net.zalmevex.android.providers.location.LocationUpdatesProvider;
import net.zalmevex.android.settings.SettingsUpdater;

/** The live-location service's graph (AppComponent.plus(WebSocketModule)). */
public final class WebSocketComponent {
    private final AppComponent app;

    public WebSocketComponent(AppComponent app) {
        this.app = app;
    }

    public void inject(WebSocketService service) {
        Application application = app.application;
        service.locationProvider = new LocationUpdatesProvider(application);
        service.authManager = new SettingsUpdater(app.authTokenWrapper(), app.apiClient());
        service.deviceInfo = new AppInfo(app.appInfoProvider.get());
        service.dataStore = app.dataStoreProvider.get();
        // The socket is built on the OkHttpClient taken from the app's provider.
        service.webSocket = new OkHttpWebSocket(app.getOkHttpClientProvider().get());
        service.networkMonitor = new IntentProvider(application);
        service.permissions = new VerificationSessionManager(application);
        service.preferences = app.getPreferencesNewProvider().get();
        // The database gets a new EntityDataStore, a separate object from the dataStore field,
        // over a DatabaseSource with Models.DEFAULT at schema version 1.
        service.database = RequeryDatabase_Factory.newRequeryDatabase(
                new EntityDataStore<>(new DatabaseSource(application, Models.DEFAULT, 1).getConfiguration()));
    }
}
