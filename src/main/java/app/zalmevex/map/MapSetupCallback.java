/*
 * Runs one map step for GroupMapFragment, picked by kind. Kind 0 redraws the active group's place
 * circles and the cached-position marker and refreshes the clusters, kind 1 applies the fragment's
 * padding, and any other kind runs setupMap. Kind 0 reads the places from the local database for
 * the data store's active group id and styles each one through the fragment's zoneStyler.
 */
package app.zalmevex.map;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import geo.CachedPosition;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import net.zalmevex.android.model.ZoneModel;
import app.places.MapOptionsHandler;
import app.places.PlaceMarkerFactory;
import app.remote.ModelMappers;
import app.support.CommonUtils;
import app.text.StringUtils;

public final class MapSetupCallback implements OnMapReadyCallback {

    public final int kind;
    public final GroupMapFragment fragment;

    public MapSetupCallback(final GroupMapFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(final GoogleMap map) {
        switch (this.kind) {
            case 0:
                final GroupMapFragment fragment = this.fragment;
                fragment.googleMap = map;
                // Only what this step drew last time is taken off: clearing the whole map would also
                // take the cluster manager's markers, which its renderer does not draw again.
                for (final Circle drawn : fragment.zoneCircles) {
                    drawn.remove();
                }
                fragment.zoneCircles.clear();
                // The removed marker stays in the field until a new one is added below.
                if (fragment.positionMarker != null) {
                    fragment.positionMarker.remove();
                }
                for (final ZoneModel circle : (ArrayList<ZoneModel>) ModelMappers.mapCircleList(CommonUtils.getDatabase(
                        fragment.getContext()).zonesForGroup(fragment.dataStore.getActiveGroupId()))) {
                    // Places without location data get no circle.
                    if (circle.hasLocationData()) {
                        final MapOptionsHandler zoneStyler = fragment.zoneStyler;
                        final String color = circle.color();
                        final LatLng center = circle.toLatLng();
                        final Integer radius = circle.radius();
                        final PlaceMarkerFactory markerFactory = (PlaceMarkerFactory) zoneStyler;
                        int fillColor;
                        resolveColor:
                        {
                            // For example, "#FF0000" parses and is used. An empty value, or one
                            // that parseColor rejects with IllegalArgumentException, falls back to
                            // the colour scheme's primary colour.
                            if (!StringUtils.isEmpty(color)) {
                                try {
                                    fillColor = Color.parseColor(color);
                                    break resolveColor;
                                } catch (IllegalArgumentException e) {
                                    // invalid colour string, fall back to the default below
                                }
                            }
                            fillColor = CommonUtils.getColorScheme(markerFactory.context).primary.color;
                        }
                        // The factory builds the options from the colour, centre and radius, and
                        // toOptions turns them into the CircleOptions the map takes.
                        final D6.e_2 options = markerFactory.createCircleOptions(fillColor, center, radius, false);
                        // Drawn in this step, as the old ones are taken off, so two redraws never
                        // leave a place's circle twice.
                        fragment.zoneCircles.add(map.addCircle(options.toOptions()));
                    }
                }
                // On the first run this also creates the cluster manager.
                fragment.updateClusters();
                final CachedPosition cachedPosition = fragment.cachedPosition;
                // The position marker is added only when a cached position exists and is active;
                // the new marker takes the place of the one removed above.
                if (cachedPosition != null && cachedPosition.isActive) {
                    final MarkerOptions mapMarker = new MarkerOptions();
                    mapMarker.position(cachedPosition.latLng);
                    fragment.positionMarker = map.addMarker(mapMarker);
                    return;
                }
                break;
            case 1:
                // Padding shrinks the area the map's controls and camera centre use, taken from
                // the fragment's padding rect.
                map.setPadding(this.fragment.padding.left, this.fragment.padding.top, this.fragment.padding.right, this.fragment.padding.bottom);
                break;
            default:
                // Unlike kind 0, this step does not store the map in the fragment's googleMap
                // field.
                this.fragment.setupMap(map);
                break;
        }
    }
}
