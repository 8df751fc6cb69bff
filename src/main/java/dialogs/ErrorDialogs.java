package dialogs;

import android.content.Context;

import livetracking.TrackingFailureType;

/** The error dialog (errors.ErrorDialogs) under the name its callers import. */
public final class ErrorDialogs {
    public ErrorDialogs() {
    }

    public static void show(Context context, Throwable throwable) {
        errors.ErrorDialogs.show(context, throwable);
    }

    /**
     * A member's failed live location (the map page's location callback): the error's dialog; the
     * member's consistency model is not shown in it.
     */
    public static void show(Context context, String userId, Throwable throwable, TrackingFailureType type, Object model) {
        errors.ErrorDialogs.show(context, throwable);
    }
}
