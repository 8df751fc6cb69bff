package Q1;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * NotificationCompat's Builder as the app's code fills it: through fields, which build() hands to
 * the builder. R8's names (e title, f text, g content intent, j priority, r channel, b actions,
 * h style, e(bitmap) large icon, a(...) action, b() build, c(text) limit) and the names other
 * callers use for the same fields (contentTitle, contentText, contentIntent, channelId, number,
 * notification: icon, delete intent, vibration, defaults and flags) both work.
 */
public class w_2 extends NotificationCompat.Builder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int j;
    public String r;
    public final ArrayList<NotificationCompat.Action> b = new ArrayList<>();

    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public String channelId;
    public int number;
    /** The notification's own fields the callers set: icon, deleteIntent, vibrate, defaults, flags. */
    public final Notification notification = new Notification();

    private styles.NotificationInfo info;
    private int flagsSet;
    private int actionsAdded;

    public w_2(Context context) {
        this(context, "notification-channel-other");
    }

    public w_2(Context context, String channelId) {
        super(context, channelId);
        notification.flags = 0;
        notification.defaults = 0;
    }

    /** Texts are cut to the length NotificationCompat keeps. */
    public static CharSequence c(CharSequence text) {
        if (text == null) {
            return null;
        }
        return text.length() > MAX_CHARSEQUENCE_LENGTH ? text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) : text;
    }

    public static CharSequence limitLength(CharSequence text) {
        return c(text);
    }

    public static CharSequence wrap(CharSequence text) {
        return c(text);
    }

    public static CharSequence fromText(CharSequence text) {
        return c(text);
    }

    public w_2 setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
        flagsSet |= mask;
        return this;
    }

    public w_2 setStyle(styles.NotificationInfo style) {
        info = style;
        return this;
    }

    public w_2 h(styles.NotificationInfo style) {
        return setStyle(style);
    }

    public w_2 e(Bitmap largeIcon) {
        setLargeIcon(largeIcon);
        return this;
    }

    public w_2 a(int icon, CharSequence title, PendingIntent intent) {
        addAction(icon, title, intent);
        return this;
    }

    public Notification b() {
        return build();
    }

    @Override
    public Notification build() {
        applyFields();
        return super.build();
    }

    private void applyFields() {
        CharSequence title = contentTitle != null ? contentTitle : e;
        if (title != null) {
            setContentTitle(title);
        }
        CharSequence text = contentText != null ? contentText : f;
        if (text != null) {
            setContentText(text);
        }
        PendingIntent intent = contentIntent != null ? contentIntent : g;
        if (intent != null) {
            setContentIntent(intent);
        }
        // one field in NotificationCompat: r is set last (by the channel, right before the build)
        String channel = r != null ? r : channelId;
        if (channel != null) {
            setChannelId(channel);
        }
        if (number != 0) {
            setNumber(number);
        }
        if (j != 0) {
            setPriority(j);
        }
        if (notification.icon != 0) {
            setSmallIcon(notification.icon);
        }
        if (notification.deleteIntent != null) {
            setDeleteIntent(notification.deleteIntent);
        }
        if (notification.vibrate != null) {
            setVibrate(notification.vibrate);
        }
        if (notification.defaults != 0) {
            setDefaults(notification.defaults);
        }
        if ((flagsSet & Notification.FLAG_ONGOING_EVENT) != 0) {
            setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        }
        if ((flagsSet & Notification.FLAG_ONLY_ALERT_ONCE) != 0) {
            setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        }
        if ((flagsSet & Notification.FLAG_AUTO_CANCEL) != 0) {
            setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        }
        for (; actionsAdded < b.size(); actionsAdded++) {
            addAction(b.get(actionsAdded));
        }
        if (info != null) {
            super.setStyle(info.toStyle());
        }
    }
}
