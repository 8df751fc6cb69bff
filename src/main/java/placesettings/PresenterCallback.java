package placesettings;

import io.reactivex.functions.Consumer;

/** A failure of the place settings screen's loading: shown as ThrowableConsumer shows it. */
public final class PresenterCallback implements Consumer<Throwable> {
    public final PlaceSettingsPresenter presenter;
    public final int kind;

    public PresenterCallback(PlaceSettingsPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        new ThrowableConsumer(presenter, kind).accept(error);
    }
}
