package notificationcompat;

import android.content.Context;

/** The notification builder under the name the chat notification and the local pushes use. */
public class CompatNotificationBuilder extends compat.CompatNotificationBuilder {
    public CompatNotificationBuilder(Context context) {
        super(context);
    }

    public static CharSequence wrap(CharSequence text) {
        return c(text);
    }

    public static CharSequence limitLength(CharSequence text) {
        return c(text);
    }
}
