/*
 * Picture action for a group, with str as the group id: id 0 picks from the gallery and any other
 * id takes a photo. Both deliver to GroupActivityConsumer, id 11 for the image and 13 for errors.
 * The observer is added to the activity's disposables alongside the screen's other subscriptions.
 */
package app.activities.listeners;

import net.zalmevex.android.activities.GroupActivity;
import callbacks2.Action;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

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
              // Callbacks run on workerScheduler, not on the main scheduler that the check-in
              // screen uses.
              Single single = activity.trackingManager.choosePhoto(str, activity).observeOn(activity.workerScheduler);
              GroupActivityConsumer onImage = new GroupActivityConsumer(activity, 11);
              GroupActivityConsumer onError = new GroupActivityConsumer(activity, 13);
              ConsumerSingleObserver observer = new ConsumerSingleObserver(onImage, onError);
              single.subscribe(observer);
              activity.disposables.add(observer);
              return;
          }
          default: {
              GroupActivity activity = this.activity;
              Single single = activity.trackingManager.takePhoto(str, activity).observeOn(activity.workerScheduler);
              GroupActivityConsumer onImage = new GroupActivityConsumer(activity, 11);
              GroupActivityConsumer onError = new GroupActivityConsumer(activity, 13);
              ConsumerSingleObserver observer = new ConsumerSingleObserver(onImage, onError);
              single.subscribe(observer);
              activity.disposables.add(observer);
              return;
          }
      }
  }
}
