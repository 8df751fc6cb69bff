/*
 * Each call to create loads the maps' style from the raw JSON style resource through the given
 * context. The class cannot be instantiated.
 */
package mapstyle;

import android.content.Context;

import com.google.android.gms.maps.model.MapStyleOptions;

import net.zalmevex.android.R;

/**
 * The look of the app's maps (res/raw/map_style.json).
 */
public final class MapPaddingFactory {
    private MapPaddingFactory() {
    }

    public static MapStyleOptions create(Context context) {
        return MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style);
    }
}
