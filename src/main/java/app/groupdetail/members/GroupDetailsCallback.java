/*
 * Callback that picks its behaviour from kind and has two entry points: accept for RxJava Consumer
 * values and accept2 for ValueConsumer values. In accept, kind 0 saves a new or automatic title
 * and kind 1 sends a picked ImageModel to CircleUpdater. Kind 2 logs and shows an error dialog,
 * and other kinds rebind the circle data. In accept2, kind 3 reports an ErrorReason and other
 * kinds show a Bitmap as the avatar.
 */
package app.groupdetail.members;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import callbacks2.ValueConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.account2.CircleUpdater;

import app.common.AppUtils;

import errors.ErrorDialogs;

import app.logging.Logger2;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.group.detail.GroupDetailsActivity;
import net.zalmevex.android.intro.IntroductionActivity;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.ImageModel;
import net.zalmevex.backend.api.dto.UpdateCircleRequest;

import result.ErrorReason;
import result.ForceLogoutError;

public final class GroupDetailsCallback implements Consumer, ValueConsumer {
   public final int kind;
   public final GroupDetailsActivity activity;

   public GroupDetailsCallback(GroupDetailsActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void accept(Object value) {
      GroupDetailsActivity activity = this.activity;
      switch(this.kind) {
         case 0:
            String title = (String)value;
            // A null title means automatic titling. For example, null gives autoTitle true and
            // newTitle from circle.getTitle(activity.dataStore), while "Family" gives autoTitle
            // false and is kept as is.
            boolean autoTitle = title == null;
            CircleModel circle = activity.circle;
            String newTitle;
            if (title == null) {
               newTitle = circle.getTitle(activity.dataStore);
            } else {
               newTitle = title;
            }

            CircleModel updated = circle.copyFromTitleAndImageId(newTitle, autoTitle);
            // The request is built from the copy's getTitle, isAutoTitle and getImg, so all three
            // fields are sent, unlike the null-filled requests elsewhere.
            activity.updateCircle(activity.circle.getId(), new UpdateCircleRequest(updated.getTitle(), updated.isAutoTitle(), updated.getImg()));
            break;
         case 1:
            ImageModel image = (ImageModel)value;
            // Only the image id is filled in. GroupDetailsAction kind 3, which reloads the circle,
            // and GroupDetailsCallback kind 3 are passed as the two callbacks, and the returned
            // Disposable joins activity.disposables.
            Disposable subscription = ((CircleUpdater)activity.circleUpdateProvider.get()).updateCircle(activity.circleId, new UpdateCircleRequest((String)null, (Boolean)null, image.id()), new GroupDetailsAction(activity, 3), new GroupDetailsCallback(activity, 3));
            activity.disposables.add(subscription);
            break;
         case 2:
            Throwable th = (Throwable)value;
            int unsetFlag = GroupDetailsActivity.UNSET_FLAG;
            activity.getClass();
            // Errors from the picture Singles in GroupDetailsAction arrive here, because that
            // class passes kind 2 as the error consumer.
            Logger2.warn(th);
            ErrorDialogs.show(activity, th);
            break;
         default:
            int flag = GroupDetailsActivity.UNSET_FLAG;
            // Kind 6, used below as the palette listener, lands here, so a finished palette
            // triggers bindCircleData and the palette value itself is ignored.
            activity.bindCircleData();
      }
   }

   @Override
   public void accept2(Object value) {
      GroupDetailsActivity activity = this.activity;
      switch(this.kind) {
         case 3:
            ErrorReason reason = (ErrorReason)value;
            int unsetFlag = GroupDetailsActivity.UNSET_FLAG;
            activity.getClass();
            String errorMessage = AppUtils.getErrorMessage(activity, reason);
            if (errorMessage != null) {
               // A null message means no toast.
               Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }

            // The force-logout check runs whether or not a toast was shown. Only a
            // ForceLogoutError logs out and opens IntroductionActivity with the SINGLE_TOP and
            // NEW_TASK flags.
            if (reason instanceof ForceLogoutError) {
               FamilonetApplication.fromContext(activity).logout("force logout", true);
               activity.startActivity(new Intent(activity, IntroductionActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            break;
         default:
            // This branch requires a Bitmap; any other value type reaching accept2 with a kind
            // other than 3 throws ClassCastException.
            Bitmap bitmap = (Bitmap)value;
            activity.avatarView.setImageBitmap(bitmap);
            GroupDetailsCallback listener = new GroupDetailsCallback(activity, 6);
            // Palette generates on the shared pool so bitmap work stays off the calling thread.
            Palette.from(bitmap).generate(listener::accept);
      }

   }
}
