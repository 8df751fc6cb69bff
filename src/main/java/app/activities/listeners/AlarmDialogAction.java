/*
 * Runs follow-up steps on AlarmActivity after alarm requests, with the type picking the step.
 * Types 0 and 1 dismiss the progress dialog in locationTracker, set alertEnabled on or off, and
 * refresh the views. They also show a confirmation dialog whose dismissal goes to
 * AlarmDismissListener of the same type. Other types start waiting for a location.
 */
package app.activities.listeners;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.AlarmActivity;

import callbacks2.Action;

import dialogs.LoadingDialog;

public final class AlarmDialogAction implements Action {

  public final int type;
  public final AlarmActivity activity;

  public AlarmDialogAction(AlarmActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void call() {
    AlarmActivity activity = this.activity;

    switch (type) {
      case 0:
        // Type 0 also resets alertSent and only sets alertEnabled to true after its dialog is
        // shown; type 1 refreshes the views before showing its dialog.
        activity.locationTracker.dismiss();
        activity.alertSent = false;
        AlarmDismissListener firstDismiss = new AlarmDismissListener(activity, 0);
        // Both dialogs get a CancelListener of type 0, so cancelling either one is handled the
        // same way.
        LoadingDialog.show(activity, activity.getString(R.string.dialog_turn_on), firstDismiss)
            .setOnCancelListener(new CancelListener(activity, 0));
        activity.alertEnabled = true;
        activity.updateViews();
        break;

      case 1:
        activity.locationTracker.dismiss();
        activity.alertEnabled = false;
        activity.updateViews();
        AlarmDismissListener secondDismiss = new AlarmDismissListener(activity, 1);
        LoadingDialog.show(activity, activity.getString(R.string.dialog_turn_off), secondDismiss)
            .setOnCancelListener(new CancelListener(activity, 0));
        break;

      default:
        int n = AlarmActivity.NO_ARG;
        activity.beginLocationWait();
        break;
    }
  }
}
