package app.di;

import java.util.concurrent.Callable;

import app.remote.ModelMappers;

/** The places of the active circle as models (kind 0), read from the repository's place store. */
public final class ZoneListCallable implements Callable {
    public final EventRepository repository;
    public final int kind;

    public ZoneListCallable(EventRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return ModelMappers.mapCircleList(repository.preferences.getZonesById(repository.dataStore.getActiveGroupId()));
    }
}
