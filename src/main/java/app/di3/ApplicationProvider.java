package app.di3;

import android.app.Application;

import dagger.Lazy;

/**
 * Always returns the Application given at construction, and asLazy returns it unwrapped.
 */
public final class ApplicationProvider implements ScopedProvider, Lazy {
    public final Application application;

    public ApplicationProvider(Application application) {
        this.application = application;
    }

    /** The application, as the factories of the graph read it. */
    public final Application getInstance() {
        return this.application;
    }

    @Override
    public final Object get() {
        return this.application;
    }
}
