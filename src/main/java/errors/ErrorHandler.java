package errors;

import android.content.Context;

import app.logging.Logger2;

/** Logs a failure of a screen and shows it in the error dialog. */
public final class ErrorHandler {

    public static void handle(Context context, Throwable error) {
        Logger2.warn(error);
        ErrorDialogs.show(context, error);
    }
}
