/*
 * When OK is tapped, delete runs a ZoneSaveTask on the io scheduler while a loading spinner is up.
 * It handles the result on the main thread, where it either closes the screen or logs the failure
 * and shows it in the error dialog.
 */
package deletion;

import app.account2.AppDependencies;
import app.account2.ZoneSaveTask;
import app.logging.Logger2;
import dialogs.ErrorDialogs;
import dialogs.LoadingDialog;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;

/** Asks whether to delete the place of the settings screen; OK deletes it and closes the screen. */
public final class DeletePlaceDialog {

    public void show(PlaceSettingsActivity activity, String circleId) {
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(R.string.title_delete_zone)
                .setMessage(R.string.message_delete_zones)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> delete(activity))
                .show();
    }

    private void delete(PlaceSettingsActivity activity) {
        AppDependencies dependencies =
                (AppDependencies) FamilonetApplication.fromContext(activity).appComponent.appDependenciesProvider.get();
        LoadingDialog loading = LoadingDialog.show(activity);
        // The subscription joins the presenter's disposables, so clearing them drops a pending
        // result. Its callbacks run on the main thread because they touch the dialog and the
        // activity.
        activity.presenter.disposables.add(Completable.fromCallable(new ZoneSaveTask(dependencies, activity.zone, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    loading.dismiss();
                    activity.finish();
                }, error -> {
                    // On failure the spinner also goes first, and the screen stays open so the
                    // user can see the error.
                    loading.dismiss();
                    Logger2.warn(error);
                    ErrorDialogs.show(activity, error);
                }));
    }
}
