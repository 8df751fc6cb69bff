package dialogs;

import android.content.Context;

/** The error dialog (errors.ErrorDialogs) under the name its callers import. */
public final class ErrorDialogs {
    public ErrorDialogs() {
    }

    public static void show(Context context, Throwable throwable) {
        errors.ErrorDialogs.show(context, throwable);
    }
}
