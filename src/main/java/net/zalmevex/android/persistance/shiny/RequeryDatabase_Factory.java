package net.zalmevex.android.persistance.shiny;

import dagger.internal.Factory;

import io.requery.e_2;

import javax.inject.Provider;

public final class RequeryDatabase_Factory implements Factory<RequeryDatabase> {

    private final Provider<e_2> dataProvider;

    public RequeryDatabase_Factory(final Provider<e_2> dataProvider) {
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    @Override
    public final RequeryDatabase get() {
        return new RequeryDatabase(dataProvider.get());
    }

    public static Factory<RequeryDatabase> create(final Provider<e_2> dataProvider) {
        return new RequeryDatabase_Factory(dataProvider);
    }

    @SuppressWarnings("unused")
    public static RequeryDatabase newRequeryDatabase(final e_2 data) {
        return new RequeryDatabase(data);
    }
}
