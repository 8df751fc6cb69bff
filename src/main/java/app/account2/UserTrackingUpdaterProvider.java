/*
 * Dependency-injection provider that builds a new UserTrackingUpdater on each get call. It takes
 * the application from the container and pulls each other collaborator from its own source at that
 * moment. Nothing is cached here, so repeated calls give distinct updaters that share whatever the
 * underlying sources return.
 */
package app.account2;

import android.app.Application;

import net.zalmevex.android.persistance.DataStore;

import analytics.AnalyticsService;
import app.di3.ApplicationProvider;
import app.di3.ScopedProvider;
import app.factory.AppFactory;
import location.GeofenceManager;

import analytics2.AnalyticsDispatcher;

import livelocation.LiveLocationHandler;

import javax.inject.Provider;

import io.reactivex.Scheduler;

public final class UserTrackingUpdaterProvider implements ScopedProvider {

    public final ApplicationProvider appContainer;
    public final Provider dataStore;
    public final Provider preferences;
    public final Provider api;
    public final Provider userApi;
    public final Provider clientProvider;
    public final AppFactory analytics;
    public final Provider tracking;

    public UserTrackingUpdaterProvider(ApplicationProvider applicationContainer,
                                       Provider dataStore, Provider preferences,
                                       Provider api, Provider userApi,
                                       Provider clientProvider, AppFactory analytics, Provider tracking) {
        this.appContainer = applicationContainer;
        this.dataStore = dataStore;
        this.preferences = preferences;
        this.api = api;
        this.userApi = userApi;
        this.clientProvider = clientProvider;
        this.analytics = analytics;
        this.tracking = tracking;
    }

    @Override
    public final Object get() {
        Application application = this.appContainer.application;
        // Field names do not match what they supply: preferences yields AnalyticsService,
        // analytics yields the GeofenceManager, and tracking yields AnalyticsDispatcher.
        DataStore dataStore = (DataStore) this.dataStore.get();
        AnalyticsService analyticsService = (AnalyticsService) this.preferences.get();
        // Each cast throws ClassCastException if a source supplies another type, so a wiring
        // change must keep these types aligned.
        LiveLocationHandler apiService = (LiveLocationHandler) this.api.get();
        Scheduler scheduler = (Scheduler) this.userApi.get();
        // Passed through untyped, exactly as its source returns it.
        Object clientProvider = this.clientProvider.get();
        // AppFactory is read here through its get method; its result must be a GeofenceManager, or
        // the cast throws.
        GeofenceManager contactRepository = (GeofenceManager) this.analytics.get();
        AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) this.tracking.get();
        // Argument order must follow the constructor: dataStore comes before the ApiService, and
        // the GeofenceManager goes last, into the analytics slot.
        return new UserTrackingUpdater(
                application, dataStore, apiService, scheduler, clientProvider, contactRepository);
    }
}
