package app.places;

import io.reactivex.functions.Consumer;

/** The create-place presenter's address lookup outcome (kind 0: the address, 1: the failure), handled as PlaceCallbacks does. */
public final class PresenterConsumer implements Consumer<Object> {
    public final CreatePlacePresenter presenter;
    public final int kind;

    public PresenterConsumer(CreatePlacePresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        new PlaceCallbacks(presenter, kind).accept(value);
    }
}
