/*
 * Declares the storage operations the app uses for one feature-flag record, image models, zones
 * and one settings model. It covers single and bulk saves, lookups by id or by circle, deletions
 * by id or circle, and a bulk clear. RequeryDatabase implements it on a requery entity store.
 */
package net.zalmevex.android.persistance.shiny;

import java.util.Collection;
import java.util.List;

import net.zalmevex.android.model.FeatureFlags;
import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.model.SettingsModel;
import net.zalmevex.android.model.ZoneModel;

public interface Database {
    void upsert(final FeatureFlags flags);

    @SuppressWarnings("unused")
    FeatureFlags getFeatureFlags();

    void saveImageModel(final ImageModel imageModel);

    void upsertImageModels(final List<ImageModel> imageModels);

    @SuppressWarnings("unused")
    ImageModel getImageModel(String imageId);

    List<ImageModel> getImagesForCircle(String circleId);

    void deleteImageModelByIds(final Collection<String> ids);

    void clear();

    ZoneModel getZoneModel(final String zoneId);

    List<ZoneModel> getZoneModelsByCircle(final String circleId);

    List<ZoneModel> getZoneModelsByCircles(final List<String> circleIds);

    List<ZoneModel> getAllZones();

    void deleteZonesInCircles(final List<String> circleIds);

    void saveZones(final List<ZoneModel> zones);

    void saveZone(final ZoneModel zone);

    void deleteZone(final String zoneId);

    void deleteZones(List<String> zoneIds);

    void updateSettingsModel(SettingsModel settingsModel);

    SettingsModel getSettingsModel();
}
