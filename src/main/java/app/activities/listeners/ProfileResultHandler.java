/*
 * Handles the result of a profile update request for MyProfileActivity. It dismisses the progress
 * dialog first. On Success it maps the returned user to the local model, stores it in dataStore
 * and profileStore, and refreshes profileUpdater. On Failure it shows the error message, if there
 * is one, as a toast, and for a forced logout it logs out and opens the introduction screen. Both
 * paths end by reloading the current user.
 */
package app.activities.listeners;

import app.common.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.activities.MyProfileActivity;
import net.zalmevex.android.intro.IntroductionActivity;
import net.zalmevex.android.model.UserModel;

import app.remote.ModelMappersKt;

import result.ErrorReason;
import result.Failure;
import result.ForceLogoutError;
import result.Result;
import result.Success;

import dialogs.LoadingDialog;

public final class ProfileResultHandler implements Function1 {

    public final MyProfileActivity activity;
    public final LoadingDialog progressDialog;
    /**
     * Used for the error toast and for starting the introduction screen.
     */
    public final Activity context;

    public ProfileResultHandler(MyProfileActivity activity, LoadingDialog progressDialog, Activity context) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.context = context;
    }

    @Override
    public final Object invoke(Object result) {
        Result resp = (Result) result;
        // Dismissed before branching so the dialog closes on both outcomes.
        progressDialog.dismiss();
        MyProfileActivity host = activity;
        // Anything that is not a Success is cast to Failure, so the result must be one of the two.
        boolean ok = resp instanceof Success;
        if (ok) {
            net.zalmevex.backend.api.dto.UserModel dto = (net.zalmevex.backend.api.dto.UserModel) ((Success) resp).data;
            UserModel userModel = ModelMappersKt.toUserModel(dto);
            host.dataStore.storeModel(userModel);
            userModel.getEmail();
            userModel.getPhone();
            userModel.getName();
            userModel.getAvatar();
            userModel.getGender();
            userModel.getBirthday();
            host.profileStore.save(userModel);
            host.profileUpdater.refresh();
        } else {
            ErrorReason reason = ((Failure) resp).reason;
            Activity activity = this.context;
            // A null message skips only the toast; the forced-logout check still runs.
            String message = AppUtils.getErrorMessage(activity, reason);
            if (message != null) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
            if (reason instanceof ForceLogoutError) {
                FamilonetApplication.fromContext(activity).logout("force logout", true);
                Activity ctx = this.context;
                // SINGLE_TOP keeps a second copy from being created when the introduction screen
                // is already on top.
                Intent intent = new Intent(ctx, IntroductionActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        }
        // Runs after both outcomes, so the screen reloads the user in every case.
        host.loadCurrentUser();
        return Unit.INSTANCE;
    }
}
