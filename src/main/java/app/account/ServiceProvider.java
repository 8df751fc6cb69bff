/*
 * Builds a ZalmevexServiceStarter on demand from injected dependencies. Each get call asks every
 * held provider for its value again and constructs a new starter, so two calls give two distinct
 * starter objects. The values those starters receive are whatever the underlying providers return
 * at that moment.
 */
package app.account;

import app.account2.ConsistencyInteractor;
import app.account2.ProviderFactory;
import app.ads.ServiceFactory;
import app.di.SettingsProvider;
import app.di3.LazyScopedProvider;
import app.di3.ScopedProvider;
import app.factory.AppFactory;
import app.tracking.upload.TrackingUploader;
import analytics.AnalyticsServiceProvider;
import campaigns.ICampaignScheduler;
import livelocation.LiveLocationHandler;
import location.GeofenceManager;
import javax.inject.Provider;

import android.app.AlarmManager;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.persistance.DataStore;

/**
 * Scoped provider that assembles a ZalmevexServiceStarter from eleven injected providers, modules
 * and factories.
 */
public final class ServiceProvider implements ScopedProvider {
    /**
     * These are held as raw Provider, so get casts each value to the type the starter constructor
     * expects; a provider that gives another type fails with ClassCastException at that cast.
     */
    public final Provider applicationProvider;
    public final Provider sessionProvider;
    public final Provider settingsProvider;
    public final Provider alarmManagerProvider;
    public final Provider networkProvider;
    /**
     * Not a javax Provider: it is only read to build the ServiceFactory and is never resolved
     * directly.
     */
    public final app.di.ServiceProvider executorHolder;
    public final AppFactory accountProvider;
    public final Provider dataStoreProvider;
    public final Provider familonetProvider;
    public final ProviderFactory syncProvider;
    public final AnalyticsServiceProvider logProvider;

    /**
     * Stores all dependencies as given; nothing is resolved until get.
     */
    public ServiceProvider(Provider applicationProvider, Provider sessionProvider, Provider settingsProvider, Provider alarmManagerProvider, Provider networkProvider, app.di.ServiceProvider executorHolder, AppFactory accountProvider, Provider dataStoreProvider, Provider familonetProvider, ProviderFactory syncProvider, AnalyticsServiceProvider logProvider) {
        this.applicationProvider = applicationProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.alarmManagerProvider = alarmManagerProvider;
        this.networkProvider = networkProvider;
        this.executorHolder = executorHolder;
        this.accountProvider = accountProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.familonetProvider = familonetProvider;
        this.syncProvider = syncProvider;
        this.logProvider = logProvider;
    }

    @Override // app.di3.ScopedProvider
    public final Object get() {
        // The casts run in argument order, so a failing provider stops the build before any later
        // provider is asked.
        FamilonetApplication familonetApplication = (FamilonetApplication) this.applicationProvider.get();
        ICampaignScheduler iCampaignScheduler = (ICampaignScheduler) this.sessionProvider.get();
        SettingsProvider settingsProvider = (SettingsProvider) this.settingsProvider.get();
        AlarmManager alarmManager = (AlarmManager) this.alarmManagerProvider.get();
        TrackingUploader trackingUploader = (TrackingUploader) this.networkProvider.get();
        // getClass throws NullPointerException if executorHolder is null, so the build fails
        // before the ServiceFactory is created.
        this.executorHolder.getClass();
        // The field names do not match what they supply: accountProvider gives the
        // GeofenceManager, syncProvider the live location handler, logProvider the ConsistencyInteractor.
        // The ServiceFactory is passed wrapped by asLazy instead of being resolved here.
        return new ZalmevexServiceStarter(familonetApplication, iCampaignScheduler, settingsProvider, alarmManager, trackingUploader, LazyScopedProvider.asLazy(new ServiceFactory(this.executorHolder, 1)), (GeofenceManager) this.accountProvider.get(), (DataStore) this.dataStoreProvider.get(), (Familonet) this.familonetProvider.get(), (LiveLocationHandler) this.syncProvider.get(), (ConsistencyInteractor) this.logProvider.get());
    }
}
