package B6;

import android.content.Context;

/** The Maps SDK's MapsInitializer under the name R8 gave it: w(context) is initialize. */
public final class g_2 {
    private g_2() {
    }

    public static int w(Context context) {
        return com.google.android.gms.maps.MapsInitializer.initialize(context);
    }
}
