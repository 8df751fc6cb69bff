package net.zalmevex.util.display;

import android.content.res.Resources;
import android.util.TypedValue;

/** The old display helper: the members the old views (ObservableLayout, LocationCircle) use. */
public final class DisplayUtil {
    public static int navigationBarSize;
    public static int extraInsetHeight;

    public static boolean hasExtraInset() {
        return extraInsetHeight > 0;
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
