package D6;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

/**
 * The Maps SDK's CircleOptions with its fields as R8 left them (center a, radius b, stroke width
 * c, stroke colour d, fill colour e, z-index f, visible i, clickable v, pattern w); toOptions()
 * gives the real options.
 */
public final class e_2 {
    public LatLng a;
    public double b;
    public float c = 10.0f;
    public int d = -16777216;
    public int e;
    public float f;
    public boolean i = true;
    public boolean v;
    public java.util.List w;

    public CircleOptions toOptions() {
        CircleOptions options = new CircleOptions()
                .radius(b)
                .strokeWidth(c)
                .strokeColor(d)
                .fillColor(e)
                .zIndex(f)
                .visible(i)
                .clickable(v)
                .strokePattern(w);
        if (a != null) {
            options.center(a);
        }
        return options;
    }
}
