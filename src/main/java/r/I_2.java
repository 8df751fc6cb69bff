package r;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * AppCompat's anchored dropdown popup (a spinner's) under the name R8 gave it, as the global-layout
 * step reads it: p0 its anchor, n0 the anchor's visible area, s() fits the popup to the anchor.
 */
public abstract class I_2 extends ListPopupWindow {
    public View p0;
    public final Rect n0 = new Rect();

    public I_2(Context context) {
        super(context);
    }

    public abstract void s();
}
