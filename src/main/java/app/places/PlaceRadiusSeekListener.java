/*
 * Seek-bar listener that turns the bar position into a place radius and zooms the map so the
 * circle keeps its on-screen size. Limits come from cached feature flags, the new radius is
 * written to the presenter, the camera moves only while the view is attached, and the radius label
 * is refreshed. Nothing happens until the map has a camera position.
 */
package app.places;

import android.widget.SeekBar;

import app.core2.CameraFactory;
import com.google.android.gms.maps.GoogleMap;
import app.support.CommonUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import featureflag.FeatureFlagsCache;
import net.zalmevex.android.feature.places.CreatePlaceActivity;

public final class PlaceRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CreatePlaceActivity activity;

    public PlaceRadiusSeekListener(CreatePlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        CreatePlaceActivity activity = this.activity;
        CameraPosition cameraPosition;
        GoogleMap map = activity.mapFragment.map;
        if (map != null) {
            cameraPosition = map.getCameraPosition();
        } else {
            cameraPosition = null;
        }
        if (cameraPosition != null) {
            CreatePlacePresenter createPlacePresenter = activity.presenter;
            // Both limits are reread from the cached feature flags on every change.
            int newRadius = ((FeatureFlagsCache) CommonUtils.getFamilonetDependencies(createPlacePresenter.app).get()).getCachedFlags().getFlags().getMinPlaceRadius();
            // Progress 0, and also 1 through the formula, gives the minimum. Progress 2000 is
            // pinned to the maximum so rounding cannot fall short of it.
            if (i != 0) {
                int maxRadius = ((FeatureFlagsCache) CommonUtils.getFamilonetDependencies(createPlacePresenter.app).get()).getCachedFlags().getFlags().getMaxPlaceRadius();
                if (i == 2000) {
                    newRadius = maxRadius;
                } else {
                    // A quadratic curve gives finer control at small radii: min + (max - min)(i² -
                    // 1)/(2000² - 1), truncated. For example, with min 100 and max 5000, progress
                    // 1000 gives 1324.
                    newRadius = (int) (((((double) (maxRadius - newRadius)) / (Math.pow(2000.0d, 2.0d) - 1.0d)) * (Math.pow((double) i, 2.0d) - 1.0d)) + ((double) newRadius));
                }
            }
            float zoom = cameraPosition.zoom;
            // Zoom level at which the new radius keeps the on-screen size the old radius had
            double zoomLevel = -(Math.log(((double) newRadius) / (Math.pow(2.0d, zoom) * createPlacePresenter.radius)) / Math.log(2.0d));
            createPlacePresenter.radius = newRadius;
            // The radius is stored even when no view is attached; only the camera move is skipped.
            if (createPlacePresenter.isViewAttached()) {
                CreatePlaceActivity placeView = (CreatePlaceActivity) createPlacePresenter.getView();
                float f = (float) zoomLevel;
                // Build a zoom camera update and move the map camera with it
                CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(f);
                GoogleMap placeMap = placeView.mapFragment.map;
                if (placeMap != null) {
                    placeMap.moveCamera(zoomUpdate);
                }
            }
            // The label is computed with the zoom read before the move.
            createPlacePresenter.updateRadiusLabel(cameraPosition.target, zoom);
        }
    }

    /**
     * All work happens in onProgressChanged, which also runs for progress set in code because
     * fromUser is not checked.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
