package app.zalmevex.map;

import android.view.View;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

import callbacks2.ValueConsumer;
import errors.ErrorDialogs;
import io.reactivex.functions.Consumer;
import livelocation.LocationRequester;
import net.zalmevex.android.R;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.ui.map.MapCardsSlidingDrawer;
import net.zalmevex.android.ui.member.TrackingModeIndicator;

/**
 * One object serving several callback interfaces. kind selects what accept does: 0 and 4 store the
 * location requester, 1 passes the error to onLoadError, and any other kind shows an error dialog
 * only while an activity is attached. The card panel's close (kind 2) and size (kind 3) and a member
 * picked in the member picker come here too.
 */
public final class ProfileCallback implements Consumer, ValueConsumer, MapCardsSlidingDrawer.OnDrawerCloseListener, MapCardsSlidingDrawer.OnMeasureListener {
   public final int kind;
   public final FamilyMapFragment profile;

   public ProfileCallback(FamilyMapFragment profile, int kind) {
      this.kind = kind;
      this.profile = profile;
   }

   /**
    * Sets the active group's tracking mode on every view registered under the current user's id.
    * Nothing happens without a current user.
    */
   public void refreshTrackingModes() {
      FamilyMapFragment profile = this.profile;
      UserModel currentUser = profile.dataStore.getCurrentUser();
      if (currentUser != null) {
         for (View view : (List<View>) profile.userViewsById.get(currentUser.getId())) {
            ((TrackingModeIndicator) view.findViewById(R.id.indicatorView))
                  .setTrackingMode(currentUser.getTrackingMode(profile.dataStore.getActiveGroupId()));
         }
      }
   }

   @Override public void accept(Object parameter) {
      FamilyMapFragment profile = this.profile;

      switch (kind) {
         case 0: {
            profile.liveTrackingBinding = (LocationRequester) parameter;
            return;
         }

         case 1: {
            Throwable error = (Throwable) parameter;
            profile.onLoadError(error);
            return;
         }

         case 4: {
            profile.liveTrackingBinding = (LocationRequester) parameter;
            return;
         }

         default: {
            Throwable error = (Throwable) parameter;
            FragmentActivity activity = profile.getActivity();
            if (activity != null) {
               ErrorDialogs.show(activity, error);
            }
            return;
         }
      }
   }

   @Override public void accept2(Object member) {
      // The value must be a UserModel.
      profile.onMemberCardClicked((UserModel) member);
   }

   /**
    * The closed panel gives the map its whole height back (no padding, the button at the bottom).
    */
   @Override public void onDrawerClosed() {
      profile.setCardsOffset(0, true);
   }

   /**
    * An open panel keeps the map's padding and the location button above the cards.
    */
   @Override public void onMeasured(int height) {
      MapCardsSlidingDrawer drawer = profile.cardsDrawer;
      if (drawer != null && drawer.opened) {
         profile.setCardsOffset(height, false);
      }
   }
}
