package Q1;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** NotificationManagerCompat under the name R8 gave it: b(id, notification) posts; b is the system's manager. */
public class L_2 {
    public final NotificationManager b;
    private final NotificationManagerCompat compat;

    public L_2(Context context) {
        this.compat = NotificationManagerCompat.from(context);
        this.b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings("MissingPermission")
    public void b(int id, Notification notification) {
        compat.notify(id, notification);
    }
}
