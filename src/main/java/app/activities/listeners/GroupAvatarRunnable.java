/*
 * Deferred task for the group screen. Id 0 treats str as a user id and opens that member's card on
 * the family map. Any other id treats str as a group id and offers a camera or gallery picture
 * sheet.
 */
package app.activities.listeners;

import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.model.UserModel;
import app.zalmevex.map.FamilyMapFragment;
import disposable.DisposableHandle;
import net.zalmevex.android.ui.bottomsheets.BottomSheetChoosePicture;

public final class GroupAvatarRunnable implements Runnable {
  public final int id;
  public final GroupActivity activity;
  public final String str;

  public GroupAvatarRunnable(GroupActivity activity, String str, int id) {
    this.id = id;
    this.activity = activity;
    this.str = str;
  }

  @Override public final void run() {
      String str = this.str;
      GroupActivity activity = this.activity;
      switch (id) {
          case 0:
              // Does nothing once the activity is finishing or destroyed, or when the user or the
              // map fragment is missing.
              if (activity.pagerAdapter != null && !activity.isFinishing() && !activity.isDestroyed()) {
                  UserModel model = activity.dataStore.getModel(str, UserModel.class);
                  if (model != null) {
                      FamilyMapFragment mapFragment = activity.pagerAdapter.getMapFragment().familyMap;
                      if (mapFragment != null) {
                          mapFragment.onMemberCardClicked(model);
                      }
                  }
              }
              return;
          default: {
              BottomSheetChoosePicture sheet = new BottomSheetChoosePicture();
              // The remove option is hidden; gallery runs GroupLoadRunnable id 0 and camera runs
              // id 1, both for the same group id.
              sheet.removeVisible = false;
              sheet.titleResId = 2131886214;
              sheet.gallerySubscription = new DisposableHandle(new GroupLoadRunnable(activity, str, 0));
              sheet.camSubscription = new DisposableHandle(new GroupLoadRunnable(activity, str, 1));
              sheet.showAvatarSheet(activity);
              return;
          }
      }
  }
}
