/*
 * UI-thread step queued by AlarmDismissListener: type 0 hands the activity to c_2.m, and any other
 * type opens GroupActivity on page 0.
 */
package app.activities.listeners;

import net.zalmevex.android.activities.AlarmActivity;
import net.zalmevex.android.activities.GroupActivity;

public final class AlarmUiRunnable implements Runnable {

  public final AlarmActivity activity;
  /**
   * Set once in the constructor; only 0 is distinguished, and every other value takes the default
   * branch.
   */
  public final int type;

  public AlarmUiRunnable(AlarmActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void run() {
    AlarmActivity host = activity;

    switch (type) {
      case 0:
        int n0 = AlarmActivity.NO_ARG;
        host.getClass();
        com.bumptech.glide.c_2.m(host);
        break;
      default:
        int n1 = AlarmActivity.NO_ARG;
        host.getClass();
        GroupActivity.startOnPage(host, 0);
    }
  }
}
