package notifications;

import android.content.Context;

/** The notification builder under the name the location notification uses. */
public class CompatNotificationBuilder extends compat.CompatNotificationBuilder {
    public CompatNotificationBuilder(Context context) {
        super(context);
    }

    public static CharSequence fromText(CharSequence text) {
        return c(text);
    }
}
