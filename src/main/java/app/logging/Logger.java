/*
 * Each static method forwards its arguments unchanged to the Logger2 method of the same name and
 * signature, adding no formatting or filtering of its own.
 */
package app.logging;

/** The app's log under the name some callers use: the same calls as Logger2. */
public final class Logger {
    /**
     * Private so the class is never instantiated and is used only through its static methods.
     */
    private Logger() {
    }

    /**
     * The broadcaster comes straight from Logger2, so calls chained on it skip this class.
     */
    public static TreeBroadcaster tag(String tag) {
        return Logger2.tag(tag);
    }

    public static void debug(String msg, Object... args) {
        Logger2.debug(msg, args);
    }

    public static void log(String msg, Object... args) {
        Logger2.log(msg, args);
    }

    public static void error(String msg, Object... args) {
        Logger2.error(msg, args);
    }

    public static void error(Throwable throwable, String msg, Object... args) {
        Logger2.error(throwable, msg, args);
    }

    public static void error(Throwable throwable) {
        Logger2.error(throwable);
    }

    public static void warn(String msg, Object... args) {
        Logger2.warn(msg, args);
    }

    public static void warn(Throwable throwable, String msg, Object... args) {
        Logger2.warn(throwable, msg, args);
    }

    public static void warn(Throwable throwable) {
        Logger2.warn(throwable);
    }
}
