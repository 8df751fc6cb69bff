/*
 * Dagger factory for RequeryDatabase. get() asks the Provider for a BlockingEntityStore on every
 * call and wraps it in a new RequeryDatabase, so each call yields a separate instance. The static
 * create and newRequeryDatabase build the factory or the database directly.
 */
package net.zalmevex.android.persistance.shiny;

import dagger.internal.Factory;

import io.requery.BlockingEntityStore;

import javax.inject.Provider;

public final class RequeryDatabase_Factory implements Factory<RequeryDatabase> {

    private final Provider<BlockingEntityStore> dataProvider;

    public RequeryDatabase_Factory(final Provider<BlockingEntityStore> dataProvider) {
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    @Override
    public final RequeryDatabase get() {
        return new RequeryDatabase(dataProvider.get());
    }

    public static Factory<RequeryDatabase> create(final Provider<BlockingEntityStore> dataProvider) {
        return new RequeryDatabase_Factory(dataProvider);
    }

    @SuppressWarnings("unused")
    public static RequeryDatabase newRequeryDatabase(final BlockingEntityStore data) {
        return new RequeryDatabase(data);
    }
}
