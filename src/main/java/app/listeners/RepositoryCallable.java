package app.listeners;

import java.util.concurrent.Callable;

import app.di.EventRepository;
import net.zalmevex.android.model.CircleModel;

/** The group list's loads by kind; kind 4 reads the active circle from the store (its id given). */
public final class RepositoryCallable implements Callable<Object> {
    public final int kind;
    public final EventRepository repository;
    public final String circleId;

    public RepositoryCallable(int kind, EventRepository repository, String circleId) {
        this.kind = kind;
        this.repository = repository;
        this.circleId = circleId;
    }

    @Override
    public Object call() {
        return repository.dataStore.getModel(circleId, CircleModel.class);
    }
}
