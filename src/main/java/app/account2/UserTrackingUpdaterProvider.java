package app.account2;

import android.app.Application;

import net.zalmevex.android.persistance.DataStore;

import app.alerts.ClientProvider;
import analytics.AnalyticsService;
import app.di3.ApplicationProvider;
import app.di3.ScopedProvider;
import app.factory.AppFactory;
import location.ContactRepository;

import analytics2.AnalyticsDispatcher;

import livelocation.ApiService;

import providers.ValueProvider;

import reactive.WorkScheduler;

/**
 * Each get() resolves all injected providers and builds a new UserTrackingUpdater.
 */
public final class UserTrackingUpdaterProvider implements ScopedProvider {

    public final ApplicationProvider appContainer;
    public final ValueProvider dataStore;
    public final ValueProvider preferences;
    public final ContentFragment api;
    public final ValueProvider userApi;
    public final ValueProvider clientProvider;
    public final AppFactory analytics;
    public final ValueProvider tracking;

    public UserTrackingUpdaterProvider(ApplicationProvider applicationContainer,
                                       ValueProvider dataStore, ValueProvider preferences,
                                       ContentFragment api, ValueProvider userApi,
                                       ValueProvider clientProvider, AppFactory analytics, ValueProvider tracking) {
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
        // analytics yields ContactRepository, and tracking yields AnalyticsDispatcher.
        DataStore dataStore = (DataStore) this.dataStore.get();
        AnalyticsService analyticsService = (AnalyticsService) this.preferences.get();
        ApiService apiService = (ApiService) this.api.get();
        WorkScheduler scheduler = (WorkScheduler) this.userApi.get();
        ClientProvider clientProvider = (ClientProvider) this.clientProvider.get();
        ContactRepository contactRepository = (ContactRepository) this.analytics.get();
        AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) this.tracking.get();
        // Argument order must follow the constructor: dataStore comes before the ApiService, and
        // the ContactRepository goes last, into the analytics slot.
        return new UserTrackingUpdater(
                application, dataStore, apiService, scheduler, clientProvider, contactRepository);
    }
}
