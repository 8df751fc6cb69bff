/*
 * Posts notifications through a NotificationManagerCompat taken once from the given context.
 */
package compat;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Posts the app's notifications. */
public class NotificationPoster {
    private final NotificationManagerCompat manager;

    public NotificationPoster(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    /**
     * The permission lint is silenced, so callers own that check; posting again with an id
     * replaces its notification.
     */
    @SuppressWarnings("MissingPermission")
    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
