/*
 * Action run by the check-in photo sheet: id 0 takes a photo, id 1 picks one from the gallery, and
 * any other id removes the current shared image.
 */
package app.activities.listeners;

import net.zalmevex.android.activities.ConcreteCheckInActivity;
import callbacks2.Action;

public final class CheckInActionRunnable implements Action {
  public final int id;
  public final ConcreteCheckInActivity activity;

  public CheckInActionRunnable(ConcreteCheckInActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override public final void call() {
      switch (id) {
          case 0: {
              ConcreteCheckInActivity activity = this.activity;
              // Results come through the activity's main scheduler. CheckInImageCallback id 0
              // stores the image and loads it into the avatar view; id 1 logs the error and shows
              // it.
              Qa.p_2 single = activity.imagePicker.takePhoto(activity.checkInId, activity).d(activity.mainScheduler);
              CheckInImageCallback onImage = new CheckInImageCallback(activity, 0);
              CheckInImageCallback onError = new CheckInImageCallback(activity, 1);
              io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver(onImage, onError);
              single.e(observer);
              // The observer is handed to the activity's disposables field.
              activity.disposables.d(observer);
              return;
          }
          case 1: {
              ConcreteCheckInActivity activity = this.activity;
              Qa.p_2 single = activity.imagePicker.choosePhoto(activity.checkInId, activity).d(activity.mainScheduler);
              CheckInImageCallback onImage = new CheckInImageCallback(activity, 0);
              CheckInImageCallback onError = new CheckInImageCallback(activity, 1);
              io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver(onImage, onError);
              single.e(observer);
              activity.disposables.d(observer);
              return;
          }
          default: {
              ConcreteCheckInActivity activity = this.activity;
              // With sharedImage null, the next check-in is sent without an image and the sheet
              // hides its remove option.
              activity.sharedImage = null;
              activity.avatarImage.setImageDrawable(null);
              return;
          }
      }
  }
}
