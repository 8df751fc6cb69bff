package app.logging;

/**
 * Timber's facade under the name some callers import (the same as ag.d_2), on Logger2: e(tag)
 * gives the tagged tree (h info, o warn, d and p error), b warns, f logs an error.
 */
public final class d_2 {
    private d_2() {
    }

    public static ag.d_2.Tree e(String tag) {
        return ag.d_2.e(tag);
    }

    public static void b(String msg, Object... args) {
        Logger2.warn(msg, args);
    }

    public static void f(Throwable throwable) {
        Logger2.error(throwable);
    }
}
