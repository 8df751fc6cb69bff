/*
 * Keeps one context so callers can show a toast with a single call.
 */
package net.zalmevex.android.display.toast;

import android.content.Context;
import android.widget.Toast;

/** Shows short messages. */
public final class Toaster {
    private final Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    /**
     * The int is a string resource id; each call builds and shows a new short toast.
     */
    public void show(int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
