/*
 * createBuilder constructs a fresh compat builder from the context on every call; nothing is
 * cached.
 */
package notificationutil;

import android.content.Context;

/** Creates the app's notification builders. */
public final class NotificationBuilders {
    private NotificationBuilders() {
    }

    public static compat.CompatNotificationBuilder createBuilder(Context context) {
        return new compat.CompatNotificationBuilder(context);
    }
}
