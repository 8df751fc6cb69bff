/*
 * Changes to resources happen under this object's lock. The volatile disposed flag lets add and
 * size skip the lock once disposed.
 */
package disposables;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;

/**
 * RxJava's CompositeDisposable under the name its callers use, with the fields they read:
 * disposed, and resources (the held subscriptions, null once disposed or cleared).
 */
public final class CompositeDisposable implements Disposable {
    public volatile boolean disposed;
    public HashSet<Disposable> resources;

    public CompositeDisposable() {
    }

    public boolean add(Disposable disposable) {
        // The check before the lock is a fast path, and the check inside it catches a dispose that
        // raced in between. Once disposed, an added disposable is disposed at once and false is
        // returned.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    if (resources == null) {
                        resources = new HashSet<>();
                    }
                    resources.add(disposable);
                    return true;
                }
            }
        }
        disposable.dispose();
        return false;
    }

    public boolean remove(Disposable disposable) {
        synchronized (this) {
            // A disposable is disposed here only if it was actually removed from the set, so
            // unknown ones give false.
            if (disposed || resources == null || !resources.remove(disposable)) {
                return false;
            }
        }
        disposable.dispose();
        return true;
    }

    /** How many subscriptions are held; 0 once disposed. */
    public int size() {
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            return disposed || resources == null ? 0 : resources.size();
        }
    }

    /** Disposes the held subscriptions; later ones can still be added. */
    public void clear() {
        HashSet<Disposable> held;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The set is detached under the lock and its members are disposed outside it, so their
            // dispose code never runs while the lock is held.
            held = resources;
            resources = null;
        }
        disposeAll(held);
    }

    @Override
    public void dispose() {
        HashSet<Disposable> held;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            held = resources;
            resources = null;
        }
        disposeAll(held);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    private static void disposeAll(HashSet<Disposable> held) {
        if (held != null) {
            for (Disposable d : held) {
                d.dispose();
            }
        }
    }
}
