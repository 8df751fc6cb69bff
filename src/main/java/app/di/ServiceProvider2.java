/*
 * Builds a new object on each get call, chosen by kind, from the application in module and three
 * other providers. Kind 0 yields an EventRepository from a DataStore, a Scheduler and a Familonet
 * client, taken from the first, second and third provider. Any other kind yields a ShareHelper.
 * The casts require each provider to supply the matching type, or get throws ClassCastException.
 */
package app.di;

import android.app.Application;

import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.persistance.DataStore;

import app.di3.ApplicationProvider;
import app.di3.ScopedProvider;

import javax.inject.Provider;

import io.reactivex.Scheduler;

import analytics.AnalyticsService;

import analytics2.AnalyticsDispatcher;

import share.ShareHelper;

public final class ServiceProvider2 implements ScopedProvider {
    public final int kind;
    public final ApplicationProvider module;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;

    public ServiceProvider2(ApplicationProvider module, Provider firstProvider,
                            Provider secondProvider, Provider thirdProvider, int kind) {
        this.kind = kind;
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object get() {
        Object instance;
        switch (kind) {
            case 0: {
                ApplicationProvider module = (ApplicationProvider) this.module;
                // The argument order follows EventRepository's constructor: data store, scheduler,
                // then API client.
                instance = new EventRepository(module.application,
                        (DataStore) firstProvider.get(), (Scheduler) secondProvider.get(),
                        (Familonet) thirdProvider.get());
                break;
            }
            default: {
                ApplicationProvider module = (ApplicationProvider) this.module;
                Application application = module.application;
                AnalyticsService analyticsService = (AnalyticsService) firstProvider.get();
                DataStore dataStore = (DataStore) secondProvider.get();
                AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) thirdProvider.get();
                instance = new ShareHelper(application);
            }
        }

        return instance;
    }
}
