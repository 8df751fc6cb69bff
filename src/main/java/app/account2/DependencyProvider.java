/*
 * Builds a new object on every get call, chosen by index. Index 0 gives a LocationUploader and any
 * other value gives an AppDependencies. Both are built from the container's application and a
 * ZalmevexServiceStarter fetched from provider.
 */
package app.account2;

import android.app.Application;

import app.account.ZalmevexServiceStarter;

import app.di3.ApplicationProvider;
import app.di3.ProviderFactory;
import app.di3.ScopedProvider;

public final class DependencyProvider implements ScopedProvider {

    /**
     * Set once at construction. Only 0 has its own branch, so every other value, including
     * negative ones, falls to the default branch.
     */
    public final int index;
    public final ApplicationProvider appContainer;
    public final ProviderFactory provider;

    public DependencyProvider(ApplicationProvider applicationContainer, ProviderFactory provider, int i) {
        this.index = i;
        this.appContainer = applicationContainer;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                Application application = this.appContainer.application;
                // The ZalmevexServiceStarter is taken from provider at call time, not when this provider
                // is constructed.
                return new LocationUploader(application, (ZalmevexServiceStarter) this.provider.get());
            default:
                // The cast throws ClassCastException if provider yields anything other than a
                // ZalmevexServiceStarter.
                return new AppDependencies(this.appContainer.application, (ZalmevexServiceStarter) this.provider.get());
        }
    }
}
