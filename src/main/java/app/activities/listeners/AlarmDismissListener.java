/*
 * Reacts to the closing of the confirmation dialogs shown by AlarmDialogAction by posting an
 * AlarmUiRunnable to the activity's UI thread: type 0 for type 0, and type 1 for any other type.
 */
package app.activities.listeners;

import android.content.DialogInterface;

import net.zalmevex.android.activities.AlarmActivity;

public final class AlarmDismissListener implements DialogInterface.OnDismissListener {

  public final int type;
  public final AlarmActivity activity;

  public AlarmDismissListener(AlarmActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface d) {
    AlarmActivity host = activity;
    switch (type) {
      case 0:
        int i0 = AlarmActivity.NO_ARG;
        host.getClass();
        // runOnUiThread runs the work at once when already on the main thread and otherwise queues
        // it there.
        host.runOnUiThread(new AlarmUiRunnable(host, 0));
        break;
      default:
        int i1 = AlarmActivity.NO_ARG;
        host.runOnUiThread(new AlarmUiRunnable(host, 1));
    }
  }
}
