/*
 * Reports the result of a member alert request. On a Failure it wraps the reason in a
 * ReasonException, logs it and shows an error dialog, but only while the presenter still has a
 * view attached. Any other result is ignored, and the method always returns Unit.
 */
package placesettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.zalmevex.ReasonException;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;

import result.ErrorReason;
import result.Failure;
import result.Result;

import app.logging.Logger2;

import dialogs.ErrorDialogs;

public final class ResultErrorHandler implements Function1 {
    public final int kind;
    public final PlaceSettingsPresenter presenter;

    public ResultErrorHandler(PlaceSettingsPresenter placeSettingsPresenter, int i) {
        this.kind = i;
        this.presenter = placeSettingsPresenter;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // The check listener passes kind 0 for in alerts and kind 1 for out alerts; both branches
        // run identical steps.
        switch (this.kind) {
            case 0:
                PlaceSettingsPresenter placeSettingsPresenter = this.presenter;
                Result result = (Result) obj;
                placeSettingsPresenter.getClass();
                if (result instanceof Failure) {
                    ErrorReason reason = ((Failure) result).reason;
                    // Checking attachment first means a request that finishes after the screen has
                    // detached shows nothing.
                    if (placeSettingsPresenter.isViewAttached()) {
                        PlaceSettingsView placeSettingsView = (PlaceSettingsView) placeSettingsPresenter.getView();
                        ReasonException exception = new ReasonException(reason);
                        // The attached view is cast straight to PlaceSettingsActivity, so the view
                        // must be that activity.
                        PlaceSettingsActivity activity = (PlaceSettingsActivity) placeSettingsView;
                        activity.getClass();
                        Logger2.warn(exception);
                        ErrorDialogs.show(activity, exception);
                    }
                }
                // Success results reach this line with no change to the screen.
                return unit;
            default:
                PlaceSettingsPresenter placeSettingsPresenter2 = this.presenter;
                Result result2 = (Result) obj;
                placeSettingsPresenter2.getClass();
                if (result2 instanceof Failure) {
                    ErrorReason reason2 = ((Failure) result2).reason;
                    if (placeSettingsPresenter2.isViewAttached()) {
                        PlaceSettingsView placeSettingsView2 = (PlaceSettingsView) placeSettingsPresenter2.getView();
                        ReasonException exception2 = new ReasonException(reason2);
                        PlaceSettingsActivity activity2 = (PlaceSettingsActivity) placeSettingsView2;
                        activity2.getClass();
                        Logger2.warn(exception2);
                        ErrorDialogs.show(activity2, exception2);
                    }
                }
                return unit;
        }
    }
}
