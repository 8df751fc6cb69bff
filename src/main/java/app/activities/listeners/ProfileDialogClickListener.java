/*
 * Serves both as a dialog button listener and as a view click listener for MyProfileActivity. The
 * type chosen at construction means different things in each role. As a view listener it opens the
 * options, name, e-mail, logout and birthday dialogs and wires their buttons back to new instances
 * with dialog types 0 to 3. As a dialog listener those types show the theme dialog, start e-mail
 * onboarding, open account deletion or log out. Profile changes leave through sendUpdateRequest,
 * either directly for the birthday or through ProfileSaveAction and ProfileUpdateCallback.
 */
package app.activities.listeners;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.MyProfileActivity;
import net.zalmevex.android.activities.deleteaccount.AccountDeleteActivity;
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity;

import auth.AuthIdProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import alert.AlertDialogBuilder;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.backend.api.dto.UpdateUserModelRequest;
import android.app.Activity;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * Read by whichever onClick runs; dialog types 0 to 3 and view types 0 to 8 are separate
     * numberings, so an instance built for one role must only be registered in that role.
     */
    public final int type;
    public final MyProfileActivity activity;

    public ProfileDialogClickListener(MyProfileActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * The pressed button is ignored and the type alone decides the action; every branch dismisses
     * the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MyProfileActivity host = activity;
        switch (type) {
            case 0:
                int i0 = MyProfileActivity.NO_VALUE;
                // Type 0 opens the theme dialog before dismissing this one.
                host.showThemeDialog();
                dialog.dismiss();
                break;
            case 1:
                int i1 = MyProfileActivity.NO_VALUE;
                host.getClass();
                dialog.dismiss();
                Intent emailIntent = new Intent(host, OnboardingEmailActivity.class);
                // The onboarding screen receives the auth id under the "arg-auth-id" extra.
                emailIntent.putExtra("arg-auth-id", AuthIdProvider.getAuthId(host));
                host.startActivity(emailIntent);
                break;
            case 2:
                int i2 = MyProfileActivity.NO_VALUE;
                host.getClass();
                dialog.dismiss();
                // Request code 100 lets the activity recognise the result of the deletion screen;
                // view type 5 uses the same code and slide-in animation.
                host.startActivityForResult(new Intent(host, AccountDeleteActivity.class), 100);
                host.overridePendingTransition(R.anim.keep_position, R.anim.push_left_in);
                break;
            default:
                int i3 = MyProfileActivity.NO_VALUE;
                host.getClass();
                dialog.dismiss();
                // Logs out with the reason text and false, then returns RESULT_OK to the caller
                // and closes the screen.
                FamilonetApplication.fromContext(host).logout("User triggered logout", false);
                host.setResult(Activity.RESULT_OK);
                host.finish();
                break;
        }
    }

    /**
     * The profile screen's views by type: 0 the photo (a picked picture uploaded as the avatar), 1
     * the options (theme, account deletion, logout), 2 the name, 3 the e-mail, 4 the birthday, 5
     * account deletion, 6 logout, 7 and 8 the gender buttons.
     */
    @Override
    public final void onClick(View view) {
        MyProfileActivity host = activity;
        switch (type) {
            case 0:
                // The single from observableFactory is observed on the main thread. Its value goes
                // to ProfileUpdateCallback type 0, which sends the image id as the new avatar, and
                // its error goes to type 1, which logs and shows the error.
                host.subscriptions.add(host.observableFactory.createSingle(null, host)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProfileUpdateCallback(host, 0), new ProfileUpdateCallback(host, 1)));
                break;
            case 1:
                // The neutral, negative and positive buttons map to dialog types 0, 2 and 3:
                // theme, account deletion and logout.
                new AlertDialogBuilder(host)
                        .setTitle(R.string.title_myprofilesettings)
                        .setNeutralButton(R.string.alert_dark_mode_title, new ProfileDialogClickListener(host, 0))
                        .setNegativeButton(R.string.delete_account_button, new ProfileDialogClickListener(host, 2))
                        .setPositiveButton(R.string.actionbar_title_submenu_logout, new ProfileDialogClickListener(host, 3))
                        .show();
                break;
            case 2: {
                // The field starts with the current name; on OK its text is stored in
                // selectedUserId, and ProfileSaveAction sends it trimmed, or null when it is
                // empty.
                EditText nameInput = new EditText(host);
                nameInput.setText(host.currentUser.getName());
                new AlertDialogBuilder(host)
                        .setView(nameInput)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            host.selectedUserId = nameInput.getText().toString();
                            new ProfileSaveAction(host).call();
                        })
                        .show();
                break;
            }
            case 3:
                // The e-mail dialog only shows the address; OK leads to dialog type 1, which opens
                // the e-mail onboarding screen.
                new AlertDialogBuilder(host)
                        .setMessage(host.currentUser.getEmail())
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new ProfileDialogClickListener(host, 1))
                        .show();
                break;
            case 4: {
                // The picker starts at the stored birthday, or at today when none is set.
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                if (host.currentUser.getBirthday() != null) {
                    calendar.setTime(host.currentUser.getBirthday());
                }
                // Calendar months start at 0, so a pick of 5 March 1990 arrives as month 2 and is
                // sent as "1990-03-05"; Locale.ROOT keeps the digits ASCII whatever the device
                // locale.
                new DatePickerDialog(host, (picker, year, month, day) -> host.sendUpdateRequest(new UpdateUserModelRequest(
                        String.format(java.util.Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day))),
                        calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH),
                        calendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
                break;
            }
            case 5:
                host.startActivityForResult(new Intent(host, AccountDeleteActivity.class), 100);
                host.overridePendingTransition(R.anim.keep_position, R.anim.push_left_in);
                break;
            case 6:
                // Logout asks for confirmation first, and its positive button is dialog type 3.
                new AlertDialogBuilder(host)
                        .setMessage(R.string.logout_message)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.actionbar_title_submenu_logout, new ProfileDialogClickListener(host, 3))
                        .show();
                break;
            case 7:
                host.applyGender(UserModel.Gender.FEMALE);
                break;
            case 8:
                host.applyGender(UserModel.Gender.MALE);
                break;
            // Any other type does nothing.
            default:
                break;
        }
    }
}
