/*
 * getDefault returns a new compat builder on each call; no builder is shared between callers.
 */
package notifications;

import android.content.Context;

/** The app's default notification builder. */
public final class NotificationBuilders {
    private NotificationBuilders() {
    }

    public static compat.CompatNotificationBuilder getDefault(Context context) {
        return new compat.CompatNotificationBuilder(context);
    }
}
