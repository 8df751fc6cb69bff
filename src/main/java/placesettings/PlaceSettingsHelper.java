/*
 * Shared state for member rows. It holds the inflater for row layouts and the in and out activity
 * holders that the check listener reads. It also holds the DataStore and ImageLoader, taken once
 * from the application component at construction, which bindItem uses for the active group and for
 * avatar requests.
 */
package placesettings;

import android.view.LayoutInflater;

import app.injection2.AppComponent;

import images.ImageLoader;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;
import net.zalmevex.android.persistance.DataStore;

public final class PlaceSettingsHelper {
    public final LayoutInflater inflater;
    public final ActivityHolder inHolder;
    public final ActivityHolder outHolder;
    public final DataStore dataStore;
    public final ImageLoader dataCache;

    public PlaceSettingsHelper(PlaceSettingsActivity placeSettingsActivity, ActivityHolder activityHolder, ActivityHolder activityHolder2) {
        this.inflater = LayoutInflater.from(placeSettingsActivity);
        this.inHolder = activityHolder;
        this.outHolder = activityHolder2;
        AppComponent appComponent = FamilonetApplication.fromContext(placeSettingsActivity).appComponent;
        this.dataStore = (DataStore) appComponent.dataStoreProvider.get();
        this.dataCache = (ImageLoader) appComponent.imageLoaderProvider.get();
    }
}
