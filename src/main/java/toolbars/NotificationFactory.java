/*
 * Gives callers in this package a way to style a toolbar, handing the work to
 * toolbar.NotificationFactory.
 */
package toolbars;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;

/** Styles a screen's toolbar (as toolbar.NotificationFactory does). */
public final class NotificationFactory {
    private NotificationFactory() {
    }

    public static void styleToolbar(Activity activity, Toolbar bar) {
        toolbar.NotificationFactory.setupToolbar(activity, bar);
    }
}
