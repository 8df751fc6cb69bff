package app.zalmevex.map;

import android.view.View;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

import callbacks2.ValueConsumer;
import app.errors.ErrorDialogs;
import app.events.ui.ReauthCallback;
import app.functions.Consumer2;
import livelocation.LocationRequester;
import app.members.MemberSelectListener;
import app.members.RefreshCallback;
import net.zalmevex.android.R;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.ui.member.TrackingModeIndicator;

/**
 * One object serving several callback interfaces. kind selects what accept does: 0 and 4 store the
 * location requester, 1 passes the error to onLoadError, and any other kind shows an error dialog
 * only while an activity is attached.
 */
public final class ProfileCallback implements Consumer2, RefreshCallback, MemberSelectListener, ReauthCallback, ValueConsumer {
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
   @Override public void refreshTrackingModes() {
      FamilyMapFragment profile = this.profile;
      UserModel currentUser = profile.dataStore.getCurrentUser();
      if (currentUser != null) {
         for (View view : (List<View>) profile.memberViews.get(currentUser.getId())) {
            ((TrackingModeIndicator) view.findViewById(R.id.indicatorView))
                  .setTrackingMode(currentUser.getTrackingMode(profile.dataStore.getActiveGroupId()));
         }
      }
   }

   @Override public void accept(Object parameter) {
      FamilyMapFragment profile = this.profile;

      switch (kind) {
         case 0: {
            profile.locationRequester = (LocationRequester) parameter;
            return;
         }

         case 1: {
            Throwable error = (Throwable) parameter;
            profile.onLoadError(error);
            return;
         }

         case 4: {
            profile.locationRequester = (LocationRequester) parameter;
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

   @Override public void onValue(Object member) {
      // The value must be a UserModel.
      profile.selectMember((UserModel) member);
   }
}
