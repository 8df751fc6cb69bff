/*
 * Delivers the outcome of address lookups and alarm requests back to an AlarmActivity, with the
 * type fixed at construction picking the branch. accept takes a resolved Address and stores its
 * text in the activity's alertText. accept2 takes the failure, logs it, dismisses the progress
 * dialog held in locationTracker and shows an error dialog. Callers choose the behaviour by the
 * number they pass.
 */
package app.activities.listeners;

import android.location.Address;

import net.zalmevex.android.activities.AlarmActivity;
import net.zalmevex.android.api.FamilonetException;

import app.logging.Logger2;
import app.support.CommonUtils;

import io.reactivex.functions.Consumer;

import callbacks2.ValueConsumer;

import errors.ErrorDialogs;

public final class AlarmAddressCallback implements Consumer, ValueConsumer {
  /**
   * Selects the branch in both accept methods; AlarmButtonClickListener passes 3, which takes the
   * default branch of accept2.
   */
  public final int type;
  public final AlarmActivity activity;

  public AlarmAddressCallback(AlarmActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public void accept(Object addrObj) {
    AlarmActivity host = activity;
    int type = this.type;
    // The value must be an Address; any other object throws ClassCastException here.
    Address addr = (Address) addrObj;

    // Type 0 formats the address into one string and writes only the message view; any other type
    // joins the address lines and calls updateViews so every view picks up the new alertText.
    switch (type) {
      case 0:
        int i0 = AlarmActivity.NO_ARG;
        host.getClass();
        host.alertText = CommonUtils.formatAddress(addr);
        host.messageView.setText(host.alertText);
        break;
      default:
        int i1 = AlarmActivity.NO_ARG;
        host.getClass();
        host.alertText = CommonUtils.joinAddressLines(addr);
        host.updateViews();
        break;
    }
  }

  @Override
  public void accept2(Object exObj) {
    AlarmActivity it = activity;
    int t = type;
    FamilonetException ex = (FamilonetException) exObj;

    // Both branches dismiss the progress dialog before showing the error; only type 2 also resets
    // alertSent to false.
    switch (t) {
      case 2:
        int i1 = AlarmActivity.NO_ARG;
        it.getClass();
        Logger2.warn(ex);
        it.locationTracker.dismiss();
        it.alertSent = false;
        it.permissionHandler.getClass();
        ErrorDialogs.show(it, ex);
        break;
      default:
        int i0 = AlarmActivity.NO_ARG;
        Logger2.warn(ex);
        it.locationTracker.dismiss();
        it.permissionHandler.getClass();
        ErrorDialogs.show(it, ex);
        break;
    }
  }
}
