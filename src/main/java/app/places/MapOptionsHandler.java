package app.places;

import android.content.Context;
import android.util.Pair;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/** Draws places on a map: a place's marker and radius circle, and each category's icon. */
public interface MapOptionsHandler {
    /** The radius circle (CircleOptions) and marker (MarkerOptions) of a place. */
    Pair<CircleOptions, MarkerOptions> buildMarker(Context context, String color, String category, LatLng location, Integer radius, boolean isForeignGroup);

    int iconResourceFor(String category);
}
