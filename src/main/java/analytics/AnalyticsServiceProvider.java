/*
 * One provider class serves as two factories, and the constructor that ran decides which. The
 * constructor with the ScopedProvider sixth sets id 0, and get builds an AnalyticsService; the one
 * with the ScopedProvider seventh sets id 1 and builds a ConsistencyRepository. The same provider
 * fields are reused in both cases with different meanings, so the field names fit only the id-0
 * case. Each get call builds a new object and pulls every dependency from its provider at that
 * moment. A provider of the wrong type is caught only at get time, as a ClassCastException.
 */
package analytics;

import app.di.DeviceInfo;
import app.di.SettingsProvider;

import app.billing.BillingManager;

import io.reactivex.Scheduler;

import app.di3.ApplicationProvider;
import app.di3.ScopedProvider;

import app.account2.ConsistencyRepository;

import appsetup.AppInfo;

import analytics2.AnalyticsDispatcher;

import javax.inject.Provider;

import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.PreferencesNew;

public final class AnalyticsServiceProvider implements ScopedProvider {
    // Selects which object get() builds: 0 for AnalyticsService, otherwise ConsistencyRepository
    public final int id;
    public final ApplicationProvider context;
    public final Provider applicationProvider;
    public final Provider dataStoreProvider;
    public final Provider analyticsProvider;
    public final Provider familonetProvider;
    public final ScopedProvider fallbackProvider;
    public final Provider preferencesProvider;

    public AnalyticsServiceProvider(
            ApplicationProvider context,
            Provider applicationProvider,
            Provider dataStoreProvider,
            Provider analyticsProvider,
            Provider familonetProvider,
            ScopedProvider fallbackProvider,
            Provider preferencesProvider
    ) {
        this.id = 0;
        this.context = context;
        this.applicationProvider = applicationProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.analyticsProvider = analyticsProvider;
        this.familonetProvider = familonetProvider;
        this.fallbackProvider  = fallbackProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                // For id 0: applicationProvider gives the AppInfo, fallbackProvider the
                // BillingManager and preferencesProvider the AnalyticsDispatcher.
                return new AnalyticsService(
                        context.application,
                        (AppInfo) applicationProvider.get(),
                        (DataStore) dataStoreProvider.get(),
                        (AnalyticsSink) analyticsProvider.get(),
                        (Familonet) familonetProvider.get(),
                        (BillingManager) fallbackProvider.get(),
                        (AnalyticsDispatcher) preferencesProvider.get()
                );
            default:
                // For id 1 the same fields are read as: applicationProvider a DataStore,
                // dataStoreProvider a SettingsProvider, analyticsProvider a DeviceInfo,
                // familonetProvider an AppInfo, preferencesProvider a PreferencesNew and
                // fallbackProvider a Scheduler.
                return new ConsistencyRepository(
                        context.application,
                        (DataStore) applicationProvider.get(),
                        (SettingsProvider) dataStoreProvider.get(),
                        (DeviceInfo) analyticsProvider.get(),
                        (AppInfo) familonetProvider.get(),
                        (PreferencesNew) preferencesProvider.get(),
                        (Scheduler) fallbackProvider.get()
                );
        }
    }

    /**
     * Differs from the first constructor only in the order of its last two parameter types, and
     * that order is what selects id 1.
     */
    public AnalyticsServiceProvider(
            ApplicationProvider context,
            Provider applicationProvider,
            Provider dataStoreProvider,
            Provider analyticsProvider,
            Provider familonetProvider,
            Provider preferencesProvider,
            ScopedProvider fallbackProvider
    ) {
        this.id = 1;
        this.context = context;
        this.applicationProvider = applicationProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.analyticsProvider = analyticsProvider;
        this.familonetProvider = familonetProvider;
        this.preferencesProvider = preferencesProvider;
        this.fallbackProvider  = fallbackProvider;
    }
}
