package compat;

import android.content.Context;

/** The notification builder under the name the event notifications use (see Q1.w_2). */
public class CompatNotificationBuilder extends Q1.w_2 {
    public CompatNotificationBuilder(Context context) {
        super(context);
    }

    public static CharSequence limitLength(CharSequence text) {
        return c(text);
    }
}
