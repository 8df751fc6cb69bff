package app.activities.listeners;

import java.util.Collections;

import io.reactivex.Single;

import app.location.playservices.PlayServicesLocationProvider;
import app.support.CommonUtils;
import featureflag.FeatureFlagsCache;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.ZoneModel;

/**
 * Sets up a place made from the zone-creation prompt: at the device's last known location, with
 * the feature flags' default radius (category and colour are the builder's defaults).
 */
public final class ZoneSetupHelper {
    public final FamilonetApplication application;
    public final PlayServicesLocationProvider locationProvider;

    public ZoneSetupHelper(FamilonetApplication application, PlayServicesLocationProvider locationProvider) {
        this.application = application;
        this.locationProvider = locationProvider;
    }

    public Single<ZoneModel> newZone(final String title, final String groupId) {
        final int radius = ((FeatureFlagsCache) CommonUtils.getAppDependencies(application).getFeatureFlags()).getCachedFlags().getFlags().getDefaultPlaceRadius();
        return locationProvider.getLastLocation().map(location -> ZoneModel.builder()
            .circles(Collections.singletonList(groupId))
            .title(title)
            .latitude(location.getLatitude())
            .longitude(location.getLongitude())
            .radius(radius)
            .build());
    }
}
