/*
 * Hosts the phone-number entry flow unless an account already exists. Two flags keep the boolean
 * returned by AppNavigator for the main screen and for circle creation, and while one is true each
 * onResume calls the matching method again. canGoBack decides whether Back may close the activity
 * at all.
 */
package net.zalmevex.presentation.verification;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import b.a_2;

import net.zalmevex.activities.BaseActivity;
import net.zalmevex.android.R;
import net.zalmevex.intro.AuthenticationFragment;
import net.zalmevex.presentation.AppNavigator;
import net.zalmevex.util.display.AccountChecker;

public class VerificationActivity extends BaseActivity implements AuthenticationFragment.CloseListener {

    boolean openMainScreenNeeded;
    boolean openCircleCreationNeeded;
    boolean canGoBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.b(this, savedInstanceState);

        // With an account present the activity finishes before any layout is set, and the rest of
        // onCreate is skipped.
        if (AccountChecker.hasAccount(this)) {
            finish();
            return;
        }

        setContentView(R.layout.registration_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                             WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        AppNavigator.goToEnterPhoneNumber(this);
    }

    @Override
    public void onBackPressed() {
        // When canGoBack is false the press is ignored, since super is never called.
        if (canGoBack) {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void gotoCircleCreation() {
        openCircleCreationNeeded = AppNavigator.goToCircleCreation(this);
    }

    @Override
    public void closeScreen() {
        openMainScreenNeeded = AppNavigator.goToMainScreen(this);

    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The main screen is checked first, so if both flags are true only closeScreen runs on
        // this resume.
        if (openMainScreenNeeded) {
            closeScreen();
        } else if (openCircleCreationNeeded) {
            gotoCircleCreation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // resetProgress runs on every onDestroy, including one caused by a configuration change.
        AppNavigator.resetProgress(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        a_2.a(this, outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        a_2.a(this, outState);
    }

}
