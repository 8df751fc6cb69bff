package common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * A dialog's confirm button. Kind 3 (the profile's dark-mode dialog) restarts the app on a fresh
 * task so that every screen takes the new theme; any other kind only closes the dialog.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public DialogConfirmListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 3) {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (launch != null) {
                activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            activity.finishAffinity();
        }
    }
}
