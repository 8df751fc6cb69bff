package app.logging;

import java.util.ArrayList;

public abstract class Logger2 {
    public static final           ArrayList       trees       = new ArrayList();
    /**
     * The array is replaced whole on each plant, so readers iterate without a lock and see either
     * the old or the new array.
     */
    public static volatile        LogTree[]       forest      = new LogTree[0]; // array of planted logging trees
    public static final           TreeBroadcaster broadcaster = new TreeBroadcaster();
    public static final           TreeBroadcaster tree        = broadcaster; // the broadcaster under the name the circle list logs through
    public static final           TreeBroadcaster instance    = broadcaster; // the broadcaster under the name the dispatchers log through

    // Write a debug message.
    public static void debug(String str, Object... objArr) {
        broadcaster.debug(str, objArr);
    }

    // Write a log error message.
    public static void error(String str, Object... objArr) {
        broadcaster.error(str, objArr);
    }

    // Write a log error message with a throwable.
    public static void error(Throwable th, String str, Object... objArr) {
        broadcaster.error(th, str, objArr);
    }

    // Add a new log tree to the list.
    public static void plant(LogTree logTree) {
        if (logTree == null) {
            throw new NullPointerException("tree == null");
        } else if (logTree == broadcaster) {
            // Planting the broadcaster would make it forward to itself without end.
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        } else {
            ArrayList arrayList = trees;
            synchronized (arrayList) {
                arrayList.add(logTree);
                // Rebuilt under the lock, so concurrent plants cannot lose a tree.
                forest = (LogTree[]) arrayList.toArray(new LogTree[arrayList.size()]);
            }
        }
    }

    // Set a tag for the next log message on every planted tree.
    public static TreeBroadcaster tag(String str) {
        // Only trees planted now get the tag, and only for this thread's next message.
        for (LogTree logTree : forest)
            logTree.explicitTag.set(str);
        return broadcaster;
    }

    // Write a warning for a throwable.
    public static void warn(Throwable th) {
        broadcaster.warn(th);
    }

    // Write a warning message.
    public static void warn(String str, Object... objArr) {
        broadcaster.warn(str, objArr);
    }

    // Write a warning message with a throwable.
    public static void warn(Throwable th, String str, Object... objArr) {
        broadcaster.warn(th, str, objArr);
    }

    // Write a throwable as an error.
    public static void error(Throwable th) {
        broadcaster.error(th);
    }

    // Write a caught exception as an error (the event rows' name for error).
    public static void logException(Throwable th) {
        error(th);
    }

    // Write a verbose message.
    public static void verbose(String str, Object... objArr) {
        broadcaster.verbose(str, objArr);
    }

    // Write a message at debug level.
    public static void log(String str, Object... objArr) {
        broadcaster.debug(str, objArr);
    }
}
