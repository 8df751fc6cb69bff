package D6;

import android.content.Context;
import com.google.android.gms.maps.model.MapStyleOptions;

/** The app's map style under the name R8 gave its loader: d(context) = the raw map_style resource. */
public final class i_2 {
    private i_2() {
    }

    public static MapStyleOptions d(Context context) {
        return mapstyle.MapPaddingFactory.create(context);
    }
}
