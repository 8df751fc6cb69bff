package search;

import android.location.Location;
import app.places.CreatePlacePresenter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

/** Where the place search looks (kind 1: the device's last location, from the create-place presenter's location provider). */
public final class PlaceSearchSource implements SingleSource<Location> {
    public final CreatePlacePresenter presenter;
    public final int kind;

    public PlaceSearchSource(CreatePlacePresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void subscribe(SingleObserver<? super Location> observer) {
        presenter.settings.getLastLocation().subscribe(observer);
    }
}
