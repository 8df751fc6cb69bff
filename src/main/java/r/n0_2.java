package r;

import android.os.Handler;
import android.widget.PopupWindow;

/**
 * AppCompat's list popup (R8's n0_2) as PanelScrollListener's default kind reads it: the popup
 * window (h0), the handler its resize is posted to (d0) and that resize runnable (Z).
 */
public class n0_2 {
    public PopupWindow h0;
    public Handler d0;
    public Runnable Z;
}
