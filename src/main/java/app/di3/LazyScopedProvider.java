/*
 * Wraps a ScopedProvider so that its value is computed on the first get and cached after that. The
 * static helpers wrap a provider only when it is not already of the wanted kind. The delegate and
 * instance fields are volatile, so the unsynchronised first read in get sees a value that another
 * thread published.
 */
package app.di3;

import java.util.Objects;

import dagger.Lazy;

public final class LazyScopedProvider implements ScopedProvider, Lazy {
    /**
     * Sentinel that differs from every possible value, null included, so a delegate that returns
     * null still counts as initialised and is not asked again.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProvider delegate;
    public volatile Object instance = UNINITIALIZED;

    public LazyScopedProvider(ScopedProvider scopedProvider) {
        this.delegate = scopedProvider;
    }

    /**
     * A provider that already implements Lazy, such as this class or
     * ApplicationProvider, is returned unwrapped. Null throws NullPointerException.
     */
    public static Lazy asLazy(ScopedProvider scopedProvider) {
        return scopedProvider instanceof Lazy ? (Lazy) scopedProvider : new LazyScopedProvider(Objects.requireNonNull(scopedProvider));
    }

    /** The same under the name the group details screen uses. */
    public static Lazy lazy(ScopedProvider scopedProvider) {
        return asLazy(scopedProvider);
    }

    public static ScopedProvider asScoped(ScopedProvider scopedProvider) {
        // getClass throws NullPointerException on null before any wrapping. An existing
        // LazyScopedProvider is returned as it is, so a provider is never cached twice.
        scopedProvider.getClass();
        return scopedProvider instanceof LazyScopedProvider ? scopedProvider : new LazyScopedProvider(scopedProvider);
    }

    // Double-checked locking: the delegate is asked at most once and then released.
    @Override
    public final Object get() {
        Object result = this.instance;
        Object uninitialized = UNINITIALIZED;
        if (result == uninitialized) {
            synchronized (this) {
                result = this.instance;
                if (result == uninitialized) {
                    result = this.delegate.get();
                    // Re-read after the delegate call. The lock is reentrant, so a delegate that
                    // calls this get again on the same thread may already have stored a value.
                    // Only that identical object is accepted; any other result means the cycle
                    // produced two values, and the exception below is thrown.
                    Object current = this.instance;
                    if (current == uninitialized || current == result) {
                        this.instance = result;
                        this.delegate = null;
                    } else {
                        StringBuilder stringBuilder = new StringBuilder("Scoped provider was invoked recursively returning different results: ");
                        stringBuilder.append(current);
                        stringBuilder.append(" & ");
                        stringBuilder.append(result);
                        stringBuilder.append(". This is likely due to a circular dependency.");
                        throw new IllegalStateException(stringBuilder.toString());
                    }
                }
            }
        }
        return result;
    }
}
