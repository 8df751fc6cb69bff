/*
 * Holds a key, a label and a list of values, plus one static copy-on-write set shared by every
 * instance. Each accessor first asks CrashReporter whether the class or instance is flagged and
 * returns null if so. A throwable inside an accessor is reported and also yields null.
 */
package events.subscription;

import crash.CrashReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {

    /**
     * Iterators see a snapshot of the set, and adding an element equal to one already present
     * leaves the set unchanged.
     */
    public static final CopyOnWriteArraySet listeners;

    public final String key;
    public final String label;
    public final List values;

    static {
        listeners = new CopyOnWriteArraySet();
    }

    public ListenerRegistry(String key, String label, List values) {
        this.key = key;
        this.label = label;
        this.values = values;
    }

    public static final CopyOnWriteArraySet getListeners() {
        boolean crashing = CrashReporter.isCrashing( ListenerRegistry.class);
        if (crashing) {
            return null;
        }

        try {
            return listeners;
        } catch (Throwable e) {
            CrashReporter.handle(ListenerRegistry.class, e);
            return null;
        }
    }

    public final ArrayList  getValues() {
        boolean crashing = CrashReporter.isCrashing( this);
        if (crashing) {
            return null;
        }

        try {
            // A new ArrayList is built on each call, so changes the caller makes do not reach
            // values.
            return new ArrayList( (Collection) this.values);
        } catch (Throwable e) {
            CrashReporter.handle(this, e);
            return null;
        }
    }

    public final String getKey() {
        boolean crashing = CrashReporter.isCrashing( this);
        if (crashing) {
            return null;
        }

        try {
            return this.key;
        } catch (Throwable e) {
            CrashReporter.handle(this, e);
            return null;
        }
    }
}
