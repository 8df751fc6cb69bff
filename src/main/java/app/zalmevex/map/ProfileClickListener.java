/*
 * Handles clicks on a map member's views: kind 0 opens that member's profile, any other kind asks
 * for the member's live location. A member whose tracking mode in the active group is "anytime"
 * gets a live-location dialog from the fragment; otherwise a request naming the active group, the
 * current user and the member is sent through the API client. The member is marked live and their
 * cards enabled before any response, and the returned job is attached to the fragment's
 * disposables3.
 */
package app.zalmevex.map;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Collections;

import androidx.fragment.app.FragmentActivity;

import app.circles.ApiClient;
import app.circles.ResponseCallback;
import app.circles.UserInteractor;
import app.continuation.ApiCall;
import app.remote.ModelMappers;
import app.support.CommonUtils;
import net.zalmevex.android.activities.ProfileActivity;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.backend.api.dto.RequestRequest;

public final class ProfileClickListener implements View.OnClickListener {
   public final int kind;
   public final FamilyMapFragment profile;
   public final UserModel user;

   public ProfileClickListener(FamilyMapFragment profile, UserModel user, int kind) {
      this.kind = kind;
      this.profile = profile;
      this.user = user;
   }

   @Override public final void onClick(View view) {
      UserModel user = this.user;
      FamilyMapFragment profile = this.profile;

      switch (kind) {
         case 0: {
            Intent intent = new Intent(profile.getActivity(), ProfileActivity.class);
            intent.putExtra("USER_ID", user.getId());
            intent.putExtra("PROFILE_TYPE", "UserModel");
            // Started from the activity with request code 100, so the result reaches the
            // activity's onActivityResult rather than the fragment's.
            profile.getActivity().startActivityForResult(intent, 100);
            return;
         }

         default: {
            UserModel currentUser = profile.dataStore.getCurrentUser();
            FragmentActivity activity = profile.getActivity();
            // Without a current user or an attached activity nothing is requested; only a toast is
            // shown.
            if (currentUser != null && activity != null) {
               if ("anytime".equals(user.getTrackingMode(profile.activeGroupId))) {
                  SearchState dialog = profile.requestLiveLocation(user, false);
                  if (dialog != null) {
                     dialog.show();
                  }
               } else {
                  RequestRequest request = new RequestRequest(Collections.singletonList(profile.activeGroupId),
                        currentUser.getId(), currentUser.getName(), user.getId());
                  // Set before the request is sent; the ResponseCallback of kind 4 receives the
                  // fragment, the member and the activity.
                  profile.liveActiveUsers.put(user.getId(), Boolean.TRUE);
                  profile.setMemberCardsEnabled(user.getId(), true);
                  ApiClient apiClient = CommonUtils.getFamilonetDependencies(activity).getApiClient();
                  ResponseCallback callback = new ResponseCallback(profile, user, activity, 4);
                  kotlinx.coroutines.Job call = ((UserInteractor) apiClient).sendRequest(request, callback);
                  ModelMappers.attachJob(profile.disposables3, call);
               }
            } else {
               Toast.makeText(view.getContext(), 2131887068, Toast.LENGTH_SHORT).show();
            }
            return;
         }
      }
   }
}
