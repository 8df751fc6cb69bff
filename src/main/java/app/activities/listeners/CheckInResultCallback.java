/*
 * Handles check-in results. Id 1 uploads the titled LocationModel; other ids, and consume, treat
 * the value as an error: they hide the loading dialog, log it and show an error dialog. The
 * loading dialog is passed on to each next step, so it stays open until the upload ends.
 */
package app.activities.listeners;

import net.zalmevex.android.activities.ConcreteCheckInActivity;
import net.zalmevex.android.api.FamilonetException;
import net.zalmevex.android.model.LocationModel;
import app.adapter2.CallbackAdapter;
import callbacks2.ValueConsumer;
import errors.ErrorDialogs;
import app.logging.Logger;
import progress.LoadingDialog;
import app.account2.LocationUploader;
import app.groupdetail.members.TaskRunnable;
import app.map.TaskRunner;

public final class CheckInResultCallback implements ValueConsumer, io.reactivex.functions.Consumer {
  public final int id;
  public final ConcreteCheckInActivity activity;
  public final LoadingDialog progressController;

  public CheckInResultCallback(ConcreteCheckInActivity activity, LoadingDialog progressController, int id) {
    this.id = id;
    this.activity = activity;
    this.progressController = progressController;
  }

  @Override public void accept(Object value) {
      LoadingDialog progressController = this.progressController;
      ConcreteCheckInActivity activity = this.activity;
      switch (id) {
          case 1: {
              LocationModel model = (LocationModel) value;
              // A fresh uploader is taken from the provider for each check-in, and upload results
              // arrive on the Android main thread.
              LocationUploader uploader = activity.locationUploaderProvider.get();
              TaskRunnable onUploaded = new TaskRunnable(4, activity, progressController);
              // TaskRunnable id 4 handles completion; this id 0 instance handles failure through
              // CallbackAdapter.
              CheckInResultCallback onFailure = new CheckInResultCallback(activity, progressController, 0);
              Qa.a_2 upload = uploader.upload(model).d(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
              TaskRunner completeAction = new TaskRunner(onUploaded, 16);
              CallbackAdapter errorAction = new CallbackAdapter(onFailure, 18);
              Za.d_2 observer = new Za.d_2(completeAction, errorAction);
              upload.f(observer);
              activity.disposables.d(observer);
              return;
          }
          default: {
              Throwable error = (Throwable) value;
              // The loading dialog is hidden before the error is shown.
              progressController.hide();
              Logger.error(error);
              ErrorDialogs.show(activity, error);
              return;
          }
      }
  }

  @Override public void accept2(Object value) {
      consume(value);
  }

  /**
   * Same steps as the default branch of accept, for a FamilonetException; a value of any other
   * type fails the cast.
   */
  @Override public void consume(Object value) {
      FamilonetException error = (FamilonetException) value;
      progressController.hide();
      Logger.error(error);
      ErrorDialogs.show(activity, error);
  }
}
