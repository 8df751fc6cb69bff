/*
 * Builds the account manager from thirteen injected providers, one per constructor parameter. The
 * providers are only stored when this object is created. Each call to get() constructs a new
 * AccountManager2, and it resolves every dependency at that moment by calling the matching
 * provider. The one exception is the Application, which is read from a field.
 */
package app.account2;

import analytics.AnalyticsService;

import app.di3.ApplicationProvider;
import app.di3.ProviderFactory;
import app.di3.ScopedProvider;

import javax.inject.Provider;

import android.app.Application;

import appsetup.AppInfo;
import appsetup.PreferencesWrapper;

import app.di.DeviceInfo;
import app.di.SettingsSync;

import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.persistance.DataStore;

import app.account.ZalmevexServiceStarter;

import app.remote.SessionRefresher;

import analytics2.AnalyticsDispatcher;

/**
 * It holds providers rather than values, so no dependency is created until get() runs.
 */
public final class AccountManagerProvider implements ScopedProvider {

    /**
     * Only its application field is read, and get() is never called on it here.
     */
    public final ApplicationProvider contextProvider;
    public final Provider dataStoreProvider;
    /**
     * Supplies the AppInfo argument.
     */
    public final Provider sessionProvider;
    /**
     * Supplies the PreferencesWrapper argument.
     */
    public final Provider locationProvider;
    public final Provider schedulerProvider;
    public final Provider eventRepositoryProvider;
    public final Provider familonetProvider;
    public final Provider settingsRepositoryProvider;
    /**
     * Supplies the LocationUploader argument.
     */
    public final Provider authFlowProvider;
    public final Provider pushRegistrarProvider;
    /**
     * This is a ProviderFactory rather than a Provider, and its get() supplies the
     * ZalmevexServiceStarter.
     */
    public final ProviderFactory notificationProvider;
    /**
     * A ScopedProvider whose get() supplies the SettingsSync argument.
     */
    public final ScopedProvider notificationSettingsProvider;
    public final Provider networkClientProvider;

    /**
     * The providers are stored without being called, so constructing this triggers no dependency
     * creation.
     */
    public AccountManagerProvider(
            ApplicationProvider contextProvider,
            Provider dataStoreProvider,
            Provider sessionProvider,
            Provider locationProvider,
            Provider schedulerProvider,
            Provider eventRepositoryProvider,
            Provider familonetProvider,
            Provider settingsRepositoryProvider,
            Provider authFlowProvider,
            Provider pushRegistrarProvider,
            ProviderFactory notificationProvider,
            ScopedProvider notificationSettingsProvider,
            Provider networkClientProvider
    ) {
        this.contextProvider = contextProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.sessionProvider = sessionProvider;
        this.locationProvider = locationProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventRepositoryProvider = eventRepositoryProvider;
        this.familonetProvider = familonetProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.authFlowProvider = authFlowProvider;
        this.pushRegistrarProvider = pushRegistrarProvider;
        this.notificationProvider = notificationProvider;
        this.notificationSettingsProvider = notificationSettingsProvider;
        this.networkClientProvider = networkClientProvider;
    }

    /**
     * Each call returns a new AccountManager2, and whether its dependencies are shared depends
     * only on the providers passed in.
     */
    @Override
    public final Object get() {
        // Arguments are positional and must follow the constructor order. A wrong pairing compiles
        // but fails with ClassCastException when get() runs. The Application is read from
        // contextProvider.application directly rather than through get().
        return new AccountManager2(
                (Application) contextProvider.application,
                (DataStore) dataStoreProvider.get(),
                (AppInfo) sessionProvider.get(),
                (PreferencesWrapper) locationProvider.get(),
                (io.reactivex.Scheduler) schedulerProvider.get(),
                (AnalyticsService) eventRepositoryProvider.get(),
                (Familonet) familonetProvider.get(),
                (DeviceInfo) settingsRepositoryProvider.get(),
                (LocationUploader) authFlowProvider.get(),
                (SessionRefresher) pushRegistrarProvider.get(),
                (ZalmevexServiceStarter) notificationProvider.get(),
                (SettingsSync) notificationSettingsProvider.get(),
                (AnalyticsDispatcher) networkClientProvider.get()
        );
    }

}
