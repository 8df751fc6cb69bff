/*
 * Implements Database on a requery BlockingEntityStore passed to the constructor, with each method
 * mapping to one select, insert, upsert or delete on that store. Feature flags and settings are
 * kept as single rows by forcing a fixed id before upserting, so reading them just takes the first
 * row. Circle filters run an `in` on the CIRCLES attribute. Deletes by id or circle first select
 * the matching entities and then delete that list.
 */
package net.zalmevex.android.persistance.shiny;

import io.requery.query.Result;
import io.requery.query.Scalar;
import io.requery.BlockingEntityStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.zalmevex.android.model.FeatureFlags;
import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.model.ImageModelType;
import net.zalmevex.android.model.SettingsModel;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.model.ZoneModelType;

public class RequeryDatabase implements Database {

    private final BlockingEntityStore data;

    @Inject
    RequeryDatabase(final BlockingEntityStore data) {
        this.data = data;
    }

    @Override public void upsert(FeatureFlags flags) {
        // Forcing id 0 makes every upsert replace the same row, so flags never pile up as several
        // records.
        data.upsert(flags.withId(0));
    }

    @Override public FeatureFlags getFeatureFlags() {
        // If no row is stored, firstOr returns a newly built default FeatureFlags, so this method
        // does not return null.
        return (FeatureFlags) ((Result) data.select(FeatureFlags.class).get()).firstOr(FeatureFlags.builder().build());
    }

    @Override public void saveImageModel(final ImageModel imageModel) {
        data.insert(imageModel);
    }

    @Override public void upsertImageModels(final List<ImageModel> imageModels) {
        data.insert(imageModels);
    }

    @Override public ImageModel getImageModel(final String imageId) {
        // limit(1) with firstOrNull gives the single match, or null when no image has this id.
        return (ImageModel) ((Result) data.select(ImageModel.class)
                .where(ImageModelType.ID.eq(imageId))
                .limit(1)
                .get())
                .firstOrNull();
    }

    @Override public List<ImageModel> getImagesForCircle(final String circleId) {
        // The `in` argument has one element, the list [circleId]. For circleId "c1" the query is
        // CIRCLES in [[c1]], so CIRCLES is compared with that one-element list as a whole value.
        return ((Result) data.select(ImageModel.class)
                .where(ImageModelType.CIRCLES.in(Collections.singletonList(Collections.singletonList(circleId))))
                .get())
                .toList();
    }

    @Override public void deleteImageModelByIds(final Collection<String> ids) {
        // Ids with no stored image simply do not appear in the result, so they are skipped without
        // error.
        Result result = (Result) data.select(ImageModel.class)
                .where(ImageModelType.ID.in(ids))
                .get();
        data.delete(result.toList());
    }

    /**
     * value() makes each delete run. Images and zones are removed, but feature flags and settings
     * stay.
     */
    @Override public void clear() {
        ((Scalar) data.delete(ImageModel.class).get()).value();
        ((Scalar) data.delete(ZoneModel.class).get()).value();
    }

    @Override public ZoneModel getZoneModel(final String zoneId) {
        // A null zoneId returns null without running a query.
        if (zoneId != null) {
            return (ZoneModel) ((Result) data.select(ZoneModel.class)
                    .where(ZoneModelType.ID.eq(zoneId))
                    .limit(1)
                    .get())
                    .firstOrNull();
        }
        return null;
    }

    @Override public List<ZoneModel> getZoneModelsByCircle(final String circleId) {
        return ((Result) data.select(ZoneModel.class)
                .where(ZoneModelType.CIRCLES.in(Collections.singletonList(Collections.singletonList(circleId))))
                .get())
                .toList();
    }

    @Override public List<ZoneModel> getZoneModelsByCircles(final List<String> circleIds) {
        // Runs one query per circle and appends the results, so a zone found by two circle queries
        // appears twice. An empty circleIds list gives an empty list.
        List<ZoneModel> zones = new ArrayList<>();
        for (String circleId : circleIds) {
            zones.addAll(getZoneModelsByCircle(circleId));
        }
        return zones;
    }

    @Override public List<ZoneModel> getAllZones() {
        return ((Result) data.select(ZoneModel.class)
                .get())
                .toList();
    }

    @Override public void deleteZonesInCircles(final List<String> circleIds) {
        // Here the whole circleIds list is the single element of the `in` argument. For ["a","b"]
        // the query is CIRCLES in [["a","b"]], unlike the per-circle wrapping in
        // getZoneModelsByCircle.
        Result result = (Result) data.select(ZoneModel.class)
                .where(ZoneModelType.CIRCLES.in(Collections.singletonList(circleIds)))
                .get();
        data.delete(result.toList());
    }

    @Override public void saveZones(final List<ZoneModel> zones) {
        // An empty list skips the insert call.
        if (zones.size() > 0) {
            data.insert(zones);
        }
    }

    @Override public void saveZone(final ZoneModel zone) {
        // Upsert, so saving a zone whose id already exists replaces it.
        data.upsert(zone);
    }

    @Override public void deleteZone(final String zoneId) {
        // limit(1) means at most one zone with this id is deleted.
        Result result = (Result) data.select(ZoneModel.class)
                .where(ZoneModelType.ID.eq(zoneId))
                .limit(1)
                .get();
        data.delete(result.toList());
    }

    @Override public void deleteZones(final List<String> zoneIds) {
        // An empty id list skips both the select and the delete.
        if (zoneIds.size() > 0) {
            Result result = (Result) data.select(ZoneModel.class)
                    .where(ZoneModelType.ID.in(zoneIds))
                    .get();
            data.delete(result.toList());
        }
    }

    @Override
    public void updateSettingsModel(SettingsModel settingsModel) {
        // The fixed id "settings_model_id" keeps one settings row that each update replaces.
        data.upsert(settingsModel.toBuilder()
                .id("settings_model_id")
                .build());
    }

    @Override
    public SettingsModel getSettingsModel() {
        // Returns null until updateSettingsModel has stored a row.
        return (SettingsModel) ((Result) data.select(SettingsModel.class).get()).firstOrNull();
    }
}
