/*
 * Builds one of two objects on each get() call, picked by which constructor made the instance: the
 * first constructor yields an ObservableFactory, the second an AuthInterceptor. Both variants use
 * the same four provider fields, but each holds different dependencies. get() casts what each
 * provider returns to the type its variant expects, so a provider wired to the wrong type fails
 * with ClassCastException when get() runs.
 */
package app.di2;

import app.account2.ApiProvider;
import app.crop.CropStore;
import app.di.SettingsProvider;
import app.image.picker.ImageLoaderFactory;
import app.injection.DurationConstants;
import app.injection2.AuthInterceptor;
import appsetup.PreferencesWrapper;
import app.di3.ScopedProvider;
import javax.inject.Provider;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.persistance.DataStore;

public final class FactoryProvider implements ScopedProvider {

    /**
     * Set to 0 or 1 by the constructors; get() treats every value other than 0 as the
     * AuthInterceptor case.
     */
    public final int variant;
    public final Provider sourceProvider;

    public final Provider mapperProvider;
    public final ScopedProvider authProvider;
    public final Provider schedulerProvider;

    public FactoryProvider(
            Provider source,
            Provider mapper,
            ScopedProvider authApi,
            Provider factory) {

        variant = 0;

        this.sourceProvider = source;

        this.mapperProvider = mapper;
        this.authProvider = authApi;

        this.schedulerProvider = factory;
    }

    /**
     * Keeps the slot order that get()'s default branch reads back: settings goes into
     * schedulerProvider and preferences into authProvider.
     */
    public FactoryProvider(
            Provider application,
            Provider dataStore,
            Provider settings,
            ScopedProvider preferences) {

        variant = 1;

        sourceProvider = application;
        mapperProvider = dataStore;

        schedulerProvider = settings;
        authProvider = preferences;
    }

    @Override
    public final Object get() {
        switch (variant) {
            case 0:

                CropStore source = (CropStore) sourceProvider.get();

                ImageLoaderFactory mapper = (ImageLoaderFactory) mapperProvider.get();

                ApiProvider api = (ApiProvider) authProvider.get();

                DurationConstants executor = (DurationConstants) schedulerProvider.get();

                return new ObservableFactory(source, mapper, api, executor);

            default:
                FamilonetApplication application = (FamilonetApplication) sourceProvider.get();
                DataStore dataStore = (DataStore) mapperProvider.get();
                SettingsProvider settings = (SettingsProvider) schedulerProvider.get();

                PreferencesWrapper preferences = (PreferencesWrapper) authProvider.get();

                return new AuthInterceptor(application, dataStore, settings, preferences);
        }
    }
}
