package app.activities.listeners;

import net.zalmevex.android.activities.GroupActivity;
import callbacks2.Action;

/**
 * Sets the image for group str. Id 0 picks from the gallery and other ids take a photo. Results go
 * to GroupActivityConsumer 11 and errors to 13.
 */
public final class GroupLoadRunnable implements Action {
  public final int id;
  public final GroupActivity activity;
  public final String str;

  public GroupLoadRunnable(GroupActivity activity, String str, int id) {
    this.id = id;
    this.activity = activity;
    this.str = str;
  }

  @Override public final void call() {
      switch (id) {
          case 0: {
              GroupActivity activity = this.activity;
              Qa.p_2 single = activity.imagePicker.choosePhoto(str, activity).d(activity.mainScheduler);
              GroupActivityConsumer onImage = new GroupActivityConsumer(activity, 11);
              GroupActivityConsumer onError = new GroupActivityConsumer(activity, 13);
              Za.e_2 observer = new Za.e_2(onImage, onError);
              single.e(observer);
              activity.disposables.d(observer);
              return;
          }
          default: {
              GroupActivity activity = this.activity;
              Qa.p_2 single = activity.imagePicker.takePhoto(str, activity).d(activity.mainScheduler);
              GroupActivityConsumer onImage = new GroupActivityConsumer(activity, 11);
              GroupActivityConsumer onError = new GroupActivityConsumer(activity, 13);
              Za.e_2 observer = new Za.e_2(onImage, onError);
              single.e(observer);
              activity.disposables.d(observer);
              return;
          }
      }
  }
}
