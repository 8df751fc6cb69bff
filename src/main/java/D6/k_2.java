package D6;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The Maps SDK's MarkerOptions with its fields as R8 left them (position through d(LatLng), icon
 * d, anchor e/f, alpha V, z-index W); toOptions() gives the real options.
 */
public final class k_2 {
    public LatLng position;
    public BitmapDescriptor d;
    public float e = 0.5f;
    public float f = 1.0f;
    public float V = 1.0f;
    public float W;

    public k_2 d(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions toOptions() {
        MarkerOptions options = new MarkerOptions().anchor(e, f).alpha(V).zIndex(W).icon(d);
        if (position != null) {
            options.position(position);
        }
        return options;
    }
}
