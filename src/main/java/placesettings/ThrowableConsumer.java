/*
 * Consumer for errors raised as Throwables. While the presenter's view is attached, it logs the
 * error and shows an error dialog on the place settings activity; otherwise it drops the error.
 * The two kinds run the same steps.
 */
package placesettings;

import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;

import app.logging.Logger2;

import dialogs.ErrorDialogs;

import functions.Consumer;

public final class ThrowableConsumer implements Consumer {
    public final int kind;
    public final PlaceSettingsPresenter presenter;

    public ThrowableConsumer(PlaceSettingsPresenter placeSettingsPresenter, int i) {
        this.kind = i;
        this.presenter = placeSettingsPresenter;
    }

    @Override // functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                // When the presenter is detached, the error is neither logged nor shown.
                if (this.presenter.isViewAttached()) {
                    PlaceSettingsView placeSettingsView = (PlaceSettingsView) this.presenter.getView();
                    // Works only when the attached view is the PlaceSettingsActivity itself.
                    PlaceSettingsActivity placeSettingsActivity = (PlaceSettingsActivity) placeSettingsView;
                    placeSettingsActivity.getClass();
                    Logger2.warn(th);
                    ErrorDialogs.show(placeSettingsActivity, th);
                    break;
                }
                break;
            default:
                Throwable th2 = (Throwable) obj;
                if (this.presenter.isViewAttached()) {
                    PlaceSettingsView placeSettingsView2 = (PlaceSettingsView) this.presenter.getView();
                    PlaceSettingsActivity placeSettingsActivity2 = (PlaceSettingsActivity) placeSettingsView2;
                    placeSettingsActivity2.getClass();
                    Logger2.warn(th2);
                    ErrorDialogs.show(placeSettingsActivity2, th2);
                    break;
                }
                break;
        }
    }
}
