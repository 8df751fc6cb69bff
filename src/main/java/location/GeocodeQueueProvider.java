/*
 * Scoped provider that builds either a GeocodeQueue or a SessionRefresher, depending on which
 * constructor made it, from four injected providers plus the application held by module. get()
 * reads the providers again and constructs a new object on every call, and nothing is cached here.
 */
package location;

import app.di.DeviceInfo;
import analytics.AnalyticsService;
import app.remote.SessionRefresher;
import app.geocoding.ReverseGeocoder;
import app.di3.ApplicationProvider;
import app.di3.ScopedProvider;
import javax.inject.Provider;
import appsetup.AppInfo;
import io.reactivex.Scheduler;

import android.app.Application;

import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.persistance.DataStore;

public final class GeocodeQueueProvider implements ScopedProvider {

    /**
     * 0 comes from the first constructor and 1 from the second; get() treats any value other than
     * 0 like 1.
     */
    public final int mode;

    public final ApplicationProvider module;
    public final Provider primaryProvider;
    public final Provider secondaryProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;

    /**
     * In get(), these providers supply, in order, the work scheduler, the result scheduler, the
     * DataStore and the ReverseGeocoder.
     */
    public GeocodeQueueProvider(Provider primaryProvider, Provider secondaryProvider, Provider thirdProvider, ApplicationProvider module, ScopedProvider fourthProvider) {
        this.mode = 0;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.thirdProvider = thirdProvider;
        this.module = module;
        this.fourthProvider = fourthProvider;
    }

    /**
     * In get(), the providers fill the SessionRefresher arguments in order, after the application.
     */
    public GeocodeQueueProvider(ApplicationProvider module, Provider primaryProvider, Provider secondaryProvider, Provider thirdProvider, Provider fourthProvider) {
        this.mode = 1;
        this.module = module;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public Object get() {
        final GeocodeQueue geocodeQueue;

        switch (mode) {
            case 0:
                // The casts are checked only at runtime, so a provider bound to the wrong type
                // throws ClassCastException here.
                final Scheduler workScheduler = (Scheduler) primaryProvider.get();
                final Scheduler resultScheduler = (Scheduler) secondaryProvider.get();
                final DataStore dataStore = (DataStore) thirdProvider.get();
                final Application application = module.application;
                // fourthProvider is stored as a plain Provider, so it is cast back to the
                // ScopedProvider that the first constructor received.
                final ReverseGeocoder reverseGeocoder =
                        (ReverseGeocoder) ((ScopedProvider) fourthProvider).get();

                geocodeQueue = new GeocodeQueue(
                        workScheduler,
                        resultScheduler,
                        dataStore,
                        application,
                        reverseGeocoder
                );
                break;

            default:

                SessionRefresher sessionRefresher =
                        new SessionRefresher(
                                module.application,
                                (Familonet) primaryProvider.get(),
                                (AnalyticsService) secondaryProvider.get(),
                                (DeviceInfo) thirdProvider.get(),
                                (AppInfo) fourthProvider.get()
                        );

                return sessionRefresher;
        }

        return geocodeQueue;
    }

}
