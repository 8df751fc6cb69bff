/*
 * Click handler for the check-in screen, chosen by id: 0 opens the add-person dialog, 1 builds and
 * sends the check-in, and any other id opens the photo sheet. Sending builds a LocationModel from
 * the screen's fields and runs it through the reverse-geocode and title steps on the main
 * scheduler. The result goes to CheckInResultCallback, which uploads it while the loading dialog
 * stays open.
 */
package app.activities.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import app.adapter2.CallbackAdapter;
import app.checkin.CheckInDialogFragment;
import net.zalmevex.android.activities.ConcreteCheckInActivity;
import net.zalmevex.android.model.ImageModel;
import net.zalmevex.android.model.LocationModel;
import progress.LoadingDialog;
import remote.ImageMappers;
import sheets.AvatarBottomSheet;

public final class CheckInClickListener implements View.OnClickListener {
  public final int id;
  public final ConcreteCheckInActivity activity;

  public CheckInClickListener(ConcreteCheckInActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
      ConcreteCheckInActivity activity = this.activity;
      switch (id) {
          case 0: {
              CheckInDialogFragment dialog = new CheckInDialogFragment();
              dialog.listener = activity;
              Bundle bundle = new Bundle(1);
              // The dialog starts from the members already picked and reports back to the
              // activity, which is its listener.
              bundle.putStringArrayList("with_member_ids", activity.withMemberIds);
              dialog.setArguments(bundle);
              dialog.z(activity.getSupportFragmentManager(), "CheckinAddPersonDialog");
              return;
          }
          case 1: {
              LoadingDialog loadingDialog = LoadingDialog.open(activity);
              // A comment that is blank after trimming is sent as null, not as an empty string.
              String comment = !TextUtils.isEmpty(activity.commentInput.getText().toString().trim())
                  ? activity.commentInput.getText().toString().trim()
                  : null;
              // Needs a current user in the data store, or this line throws. Longitude is passed
              // before latitude, and the check-in id is sent as a one-element array.
              LocationModel model = LocationModel.createCheckInModel(activity.dataStore.getCurrentUser().getId(),
                  activity.dataStore.getCurrentUser().getName(), activity.longitude, activity.latitude, 0.0F, 0.0F,
                  activity.placeName, comment, null, null, new String[]{activity.checkInId});
              ArrayList<String> memberIds = activity.withMemberIds;
              // Company is set only when at least one member was picked.
              if (memberIds != null && memberIds.size() > 0) {
                  model.setCompany(memberIds.toArray(new String[memberIds.size()]));
              }
              if (activity.sharedImage != null) {
                  // Only the image id, width and height are carried into the shared image.
                  model.setSharedImage(ImageMappers.toSharedImage(ImageModel.builder().id(activity.sharedImage.id())
                      .width(activity.sharedImage.width()).height(activity.sharedImage.height()).build()));
              }
              // Look up the check-in position, then give the model its title before sending it
              io.reactivex.Single geocoded = activity.geocoder.reverseGeocode(new LatLng(activity.latitude, activity.longitude));
              CallbackAdapter adapter = new CallbackAdapter(model, 16);
              cb.e_2 mapped = new cb.e_2(geocoded, adapter, 0);
              cb.k_2 plain = Qa.p_2.c(model);
              ab.k_2 combined = new ab.k_2(1, mapped, plain);
              // Used for its apply_2, which sets the model's title from its address.
              CheckInImageCallback titleMapper = new CheckInImageCallback(activity, 2);
              Qa.p_2 titled = new fb.d_2(combined, titleMapper, 1).d(activity.mainScheduler);
              // Id 1 starts the upload on success; id 2 hides the loading dialog and shows the
              // error.
              CheckInResultCallback onSuccess = new CheckInResultCallback(activity, loadingDialog, 1);
              CheckInResultCallback onError = new CheckInResultCallback(activity, loadingDialog, 2);
              io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver(onSuccess, onError);
              titled.e(observer);
              activity.disposables.d(observer);
              return;
          }
          default: {
              AvatarBottomSheet sheet = new AvatarBottomSheet();
              sheet.titleRes = 2131886215;
              sheet.cameraAction = new CheckInActionRunnable(activity, 0);
              sheet.galleryAction = new CheckInActionRunnable(activity, 1);
              sheet.removeAction = new CheckInActionRunnable(activity, 2);
              // Remove is offered only when an image is attached. The three actions are
              // CheckInActionRunnable ids 0, 1 and 2.
              sheet.showRemove = activity.sharedImage != null;
              sheet.z(activity.getSupportFragmentManager(), "BottomSheetAvatar");
              return;
          }
      }
  }
}
