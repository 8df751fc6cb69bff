/*
 * Gathers the services a GroupPickerActivity needs from the application's AppComponent when it is
 * constructed. Each dependency is pulled once from its provider and kept in a field, so the
 * providers are not consulted again afterwards. The activity itself is kept as well.
 */
package grouppicker;

import analytics2.AnalyticsDispatcher;
import app.billing.BillingManager;
import app.injection2.AppComponent;
import images.ImageLoader;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.persistance.DataStore;
import registry.ProviderRegistry;

public final class GroupPickerDependencies {
    public final DataStore dataStore;
    public final BillingManager billingManager;
    public final ProviderRegistry providerRegistry;
    public final ImageLoader imageLoader;
    /**
     * The only non-final field; the constructor does not set it, so it starts null.
     */
    public String groupId;
    public final GroupPickerActivity activity;

    public GroupPickerDependencies(GroupPickerActivity groupPickerActivity) {
        this.activity = groupPickerActivity;
        AppComponent component = FamilonetApplication.fromContext(groupPickerActivity).appComponent;
        this.dataStore = (DataStore) component.dataStoreProvider.get();
        this.billingManager = (BillingManager) component.billingManagerProvider.get();
        AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) component.analyticsDispatcherProvider.get();
        this.imageLoader = (ImageLoader) component.imageLoaderProvider.get();
        this.providerRegistry = component.getEventRouter();
    }
}
