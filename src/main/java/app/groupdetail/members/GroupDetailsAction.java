package app.groupdetail.members;

import Qa.p_2;

import callbacks2.Action;

import net.zalmevex.android.group.detail.GroupDetailsActivity;
import net.zalmevex.backend.api.dto.UpdateCircleRequest;

/**
 * kind picks the action: 0 fetches settings, 1 reads cached settings, 2 sends an empty update, and
 * any other value reloads the circle.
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
            p_2 single = activity.settingsStore.fetch(activity.circleId, activity).d(activity.flagsStore);
            GroupDetailsCallback onSuccessConsumer = new GroupDetailsCallback(activity, 1);
            GroupDetailsCallback onErrorConsumer = new GroupDetailsCallback(activity, 2);
            // A successful result must be an ImageModel for the kind 1 callback; errors are logged
            // and shown by kind 2.
            Za.e_2 observer = new Za.e_2(onSuccessConsumer, onErrorConsumer);
            single.e(observer);
            // Tracked so that the pending fetch is disposed together with the activity's other
            // subscriptions.
            activity.disposables.add(observer);
            break;
         case 1:
            p_2 cachedSingle = activity.settingsStore.fetchCached(activity.circleId, activity).d(activity.flagsStore);
            GroupDetailsCallback cachedOnSuccess = new GroupDetailsCallback(activity, 1);
            GroupDetailsCallback cachedOnError = new GroupDetailsCallback(activity, 2);
            Za.e_2 cachedObserver = new Za.e_2(cachedOnSuccess, cachedOnError);
            cachedSingle.e(cachedObserver);
            activity.disposables.add(cachedObserver);
            break;
         case 2:
            // All three fields are null.
            activity.updateCircle(activity.circle.getId(), new UpdateCircleRequest((String)null, (Boolean)null, (String)null));
            break;
         default:
            activity.loadCircle();
      }
   }
}
