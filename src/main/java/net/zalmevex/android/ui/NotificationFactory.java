package net.zalmevex.android.ui;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import net.zalmevex.android.R;

/** Creates the app's notification builders, on the app's "other" channel. */
public final class NotificationFactory {
    public static NotificationCompat.Builder createBuilder(Context context) {
        return new NotificationCompat.Builder(context, "notification-channel-other")
                .setSmallIcon(R.drawable.atlas_ic_notification);
    }
}
