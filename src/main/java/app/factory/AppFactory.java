/*
 * Builds one of several application-level objects on demand, chosen by a fixed integer id set at
 * construction. Each get call makes a fresh instance from the module's application and one
 * dependency taken from the wrapped provider. That provider's value must have the type the chosen
 * id expects.
 */
package app.factory;

import app.alerts.AlertsComponent;
import app.alerts.AlertsService;
import app.alerts.EventDescriptionFormatter;
import app.billing.IpLocationResolver;
import app.di3.ApplicationProvider;
import app.di3.ScopedProvider;
import javax.inject.Provider;
import app.geocoding.ReverseGeocoder;
import io.reactivex.Scheduler;
import app.tracking.upload.TrackingUploader;
import appsetup.AppInfo;
import location.GeofenceManager;

import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.RemoteConfig;

public final class AppFactory implements ScopedProvider {
    public final ApplicationProvider module;
    public final Provider provider;
    public final int factoryId;

    /**
     * Takes the module, then the provider; the second constructor takes the same values with these
     * two swapped.
     */
    public AppFactory(ApplicationProvider module, Provider provider, int factoryId) {
        this.factoryId = factoryId;
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        // Nothing is cached, so two calls give two distinct objects. The provider's value is cast
        // to AppInfo, Scheduler, RemoteConfig or DataStore, depending on the id. A provider of any
        // other type makes the cast throw ClassCastException.
        switch (factoryId) {
            case 0:
                return new AppState(this.module.application, (AppInfo) this.provider.get());
            case 1:
                return new ReverseGeocoder(module.application, (Scheduler) provider.get());
            case 2:
                return new IpLocationResolver(module.application, (RemoteConfig) provider.get());
            case 3:
                return new TrackingUploader(this.module.application, (DataStore) this.provider.get());
            case 5:
                return new GeofenceManager(this.module.application, (DataStore) this.provider.get());
            case 6:
                return new EventDescriptionFormatter(this.module.application, (DataStore) this.provider.get());
            case 7:
                return new AlertsComponent(this.module.application, (DataStore) this.provider.get());
            // Any id other than 0–3 and 5–7 builds AlertsService.
            default:
                return new AlertsService(this.module.application, (DataStore) this.provider.get());
        }
    }

    /**
     * Sets the same three fields as the constructor above, with provider and module given in the
     * opposite order.
     */
    public AppFactory(Provider provider, ApplicationProvider module, int factoryId) {
        this.factoryId = factoryId;
        this.provider = provider;
        this.module = module;
    }
}
