package app.activities.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.MyProfileActivity;
import net.zalmevex.android.activities.deleteaccount.AccountDeleteActivity;
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity;

import auth.AuthIdProvider;

/**
 * Routes the profile dialog's choices by type: 0 opens the theme dialog, 1 the email screen, 2
 * account deletion, and any other value logs out.
 */
public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final MyProfileActivity activity;

    public ProfileDialogClickListener(MyProfileActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MyProfileActivity host = activity;
        switch (type) {
            case 0:
                int i0 = MyProfileActivity.NO_VALUE;
                host.showThemeDialog();
                dialog.dismiss();
                break;
            case 1:
                int i1 = MyProfileActivity.NO_VALUE;
                host.getClass();
                dialog.dismiss();
                Intent emailIntent = new Intent(host, OnboardingEmailActivity.class);
                // The email screen gets the current auth id under "arg-auth-id"; renaming the key
                // only here changes what is sent.
                emailIntent.putExtra("arg-auth-id", AuthIdProvider.getAuthId(host));
                host.startActivity(emailIntent);
                break;
            case 2:
                int i2 = MyProfileActivity.NO_VALUE;
                host.getClass();
                dialog.dismiss();
                // Request code 100 lets the host pick out the deletion screen's result.
                host.startActivityForResult(new Intent(host, AccountDeleteActivity.class), 100);
                host.overridePendingTransition(R.anim.keep_position, R.anim.push_left_in);
                break;
            default:
                int i3 = MyProfileActivity.NO_VALUE;
                host.getClass();
                dialog.dismiss();
                // Any type above 2 lands here. Logout runs before setResult and finish, so the
                // host closes only after the session is cleared.
                FamilonetApplication.fromContext(host).logout("User triggered logout", false);
                host.setResult(-1);
                host.finish();
                break;
        }
    }
}
