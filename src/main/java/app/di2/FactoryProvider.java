package app.di2;

import app.account2.ApiProvider;
import app.crop.CropStore;
import app.di.SettingsProvider;
import app.image.picker.ImageLoaderFactory;
import app.injection.DurationConstants;
import app.injection2.AuthInterceptor;
import appsetup.PreferencesWrapper;
import app.di3.d_2;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.persistance.DataStore;

/**
 * One provider serves two unrelated products, chosen by which constructor was used. Each get()
 * builds a new instance from new provider lookups.
 */
public final class FactoryProvider implements d_2 {

    public final int variant;
    public final pb.a_2 sourceProvider;

    public final pb.a_2 mapperProvider;
    public final d_2 authProvider;
    public final pb.a_2 schedulerProvider;

    public FactoryProvider(
            pb.a_2 source,
            pb.a_2 mapper,
            d_2 authApi,
            pb.a_2 factory) {

        variant = 0;

        this.sourceProvider = source;

        this.mapperProvider = mapper;
        this.authProvider = authApi;

        this.schedulerProvider = factory;
    }

    /**
     * In this variant the field names do not match their contents. sourceProvider holds the
     * application, mapperProvider the data store, schedulerProvider the settings and authProvider
     * the preferences.
     */
    public FactoryProvider(
            pb.a_2 application,
            pb.a_2 dataStore,
            pb.a_2 settings,
            d_2 preferences) {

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

            // Any variant other than 0 builds an AuthInterceptor. The casts must follow the order
            // in which the second constructor stored the providers.
            default:
                FamilonetApplication application = (FamilonetApplication) sourceProvider.get();
                DataStore dataStore = (DataStore) mapperProvider.get();
                SettingsProvider settings = (SettingsProvider) schedulerProvider.get();

                PreferencesWrapper preferences = (PreferencesWrapper) authProvider.get();

                return new AuthInterceptor(application, dataStore, settings, preferences);
        }
    }
}
