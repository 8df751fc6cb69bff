package notifications;

import android.content.Context;

/** Creates the app's notification builders (on the "other" channel until a caller sets one). */
public final class NotificationFactory {
    private NotificationFactory() {
    }

    public static compat.CompatNotificationBuilder createBuilder(Context context) {
        return new compat.CompatNotificationBuilder(context);
    }
}
