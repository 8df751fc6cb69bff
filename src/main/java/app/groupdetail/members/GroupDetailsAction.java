/*
 * Runs a circle-picture operation on GroupDetailsActivity state when call() fires. Cases 0 and 1
 * subscribe to a Single from settingsStore and observe it on the activity.flagsStore scheduler.
 * They send success to GroupDetailsCallback kind 1 and errors to kind 2, and register the observer
 * in activity.disposables. Case 2 sends an all-null UpdateCircleRequest through updateCircle.
 */
package app.groupdetail.members;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import callbacks2.Action;

import net.zalmevex.android.group.detail.GroupDetailsActivity;
import net.zalmevex.backend.api.dto.UpdateCircleRequest;

/**
 * kind picks the action: 0 takes the circle picture with the camera, 1 picks it from the gallery, 2
 * removes it (an empty update), and any other value reloads the circle.
 */
public final class GroupDetailsAction implements Action {
   public final int kind;
   public final GroupDetailsActivity activity;

   public GroupDetailsAction(GroupDetailsActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void call() {
      GroupDetailsActivity activity = this.activity;
      switch(this.kind) {
         case 0:
            // This branch and case 1 differ only in calling createSingleWithScheduler instead of
            // createSingle.
            Single single = activity.settingsStore.createSingleWithScheduler(activity.circleId, activity).observeOn(activity.flagsStore);
            GroupDetailsCallback onSuccessConsumer = new GroupDetailsCallback(activity, 1);
            GroupDetailsCallback onErrorConsumer = new GroupDetailsCallback(activity, 2);
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccessConsumer, onErrorConsumer);
            single.subscribe(observer);
            // The ConsumerSingleObserver is itself the subscription handle, so adding it to
            // activity.disposables keeps it reachable with the activity's other subscriptions.
            activity.disposables.add(observer);
            break;
         case 1:
            Single cachedSingle = activity.settingsStore.createSingle(activity.circleId, activity).observeOn(activity.flagsStore);
            GroupDetailsCallback cachedOnSuccess = new GroupDetailsCallback(activity, 1);
            GroupDetailsCallback cachedOnError = new GroupDetailsCallback(activity, 2);
            ConsumerSingleObserver cachedObserver = new ConsumerSingleObserver(cachedOnSuccess, cachedOnError);
            cachedSingle.subscribe(cachedObserver);
            activity.disposables.add(cachedObserver);
            break;
         case 2:
            // This branch takes the id from the loaded circle model, whereas cases 0 and 1 use
            // activity.circleId.
            activity.updateCircle(activity.circle.getId(), new UpdateCircleRequest((String)null, (Boolean)null, (String)null));
            break;
         default:
            // Any kind other than 0, 1 or 2 lands here, including the 3 that GroupDetailsCallback
            // passes after an image update.
            activity.loadCircle();
      }
   }
}
