/*
 * On confirm, the dialog closes, a loading dialog is shown, and the zone task for the presenter's
 * current place is run off the main thread. Its outcome comes back on the main thread to the
 * presenter's callbacks, and the subscription is handed to the presenter's disposables.
 */
package confirm;

import android.content.DialogInterface;
import app.account2.ZoneSaveTask;
import app.map.TaskRunner;
import app.places.CreatePlacePresenter;
import app.places.PlaceCallbacks;
import dialogs.LoadingDialog;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import net.zalmevex.android.feature.places.CreatePlaceActivity;

/**
 * The OK of a delete confirmation (kind 2: the place being edited on the create-place screen is
 * deleted; the screen then closes with result 2, or shows the error).
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DeleteConfirmListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The target must be a CreatePlaceActivity, or this cast throws.
        CreatePlaceActivity activity = (CreatePlaceActivity) target;
        CreatePlacePresenter presenter = activity.presenter;
        dialog.dismiss();
        activity.placesClient = LoadingDialog.show(activity);
        // fromCallable runs the task once per subscription; subscribeOn moves it to the IO pool
        // and observeOn brings the outcome back to the main thread, where TaskRunner kind 3
        // receives completion and PlaceCallbacks kind 6 receives any error.
        Disposable deletion = Completable.fromCallable(new ZoneSaveTask(presenter.zones, presenter.zone, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskRunner(presenter, 3), new PlaceCallbacks(presenter, 6));
        presenter.disposables.d(deletion);
    }
}
