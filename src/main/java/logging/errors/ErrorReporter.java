package logging.errors;

import app.logging.Logger2;

/**
 * Reports handled errors and breadcrumbs to the planted log trees.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    // A handled exception, logged as a warning with its stack trace.
    public static void report(Throwable throwable) {
        Logger2.warn(throwable);
    }

    // An error that has no exception, logged as a warning.
    public static void reportMessage(String message) {
        Logger2.warn(message);
    }

    // A breadcrumb that goes with later reports, formatted like String.format.
    public static void log(String format, Object... args) {
        Logger2.log(format, args);
    }
}
