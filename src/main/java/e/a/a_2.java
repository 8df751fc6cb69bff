package e.a;

import app.logging.Logger2;
import app.logging.TreeBroadcaster;

/**
 * The app's log (Logger2) under the name the support-era callers import: a(tag) gives the tagged
 * log, b logs a debug message, c an error, d a warning (on the tagged log: with its cause).
 */
public final class a_2 {
    private a_2() {
    }

    public static Tagged a(String tag) {
        return new Tagged(Logger2.tag(tag));
    }

    public static final class Tagged {
        private final TreeBroadcaster log;

        Tagged(TreeBroadcaster log) {
            this.log = log;
        }

        public void b(String msg, Object... args) {
            log.debug(msg, args);
        }

        public void c(String msg, Object... args) {
            log.error(msg, args);
        }

        public void d(Throwable throwable, String msg, Object... args) {
            log.warn(throwable, msg, args);
        }

        public void c(Throwable throwable) {
            log.error(throwable);
        }

        public void d(String msg, Object... args) {
            log.warn(msg, args);
        }
    }

    public static void b(String msg, Object... args) {
        Logger2.debug(msg, args);
    }

    public static void c(Throwable throwable) {
        Logger2.error(throwable);
    }

    public static void d(String msg, Object... args) {
        Logger2.warn(msg, args);
    }
}
