/*
 * Hosts the verification fragments. onCreate injects dependencies, restores three flags from saved
 * state, sets up the layout and toolbar, and asks Navigator for the first verification screen. The
 * flags carry pending work across recreation: canGoBack gates the back key, openMainScreenNeeded
 * makes each resume retry the main screen, and openCircleCreationNeeded triggers circle creation
 * once on the next resume. Both onSaveInstanceState variants write the same keys that onCreate
 * reads. signIn passes the authentication model's user and auth id to the settings updater and
 * keeps the resulting Disposable in disposables.
 */
package net.zalmevex.android.verification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.Navigator;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.BaseActivity;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.interactors.SettingsUpdater;
import net.zalmevex.android.intro.IntroNavigation;
import net.zalmevex.android.model.AuthenticationModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.tracking.Analytics;

public class VerificationActivity extends BaseActivity implements IntroNavigation.Callback {
    @Inject SettingsUpdater settingsUpdater;
    @Inject DataStore dataStore;
    @Inject Familonet familonet;
    @Inject Analytics tracker;
    /**
     * Package-private with no setter in this class; while false, the back key does nothing.
     */
    boolean canGoBack;
    /**
     * Holds the last result of Navigator.goToMainScreen; while true, onResume calls openMainScreen
     * again.
     */
    private boolean openMainScreenNeeded;
    private boolean openCircleCreationNeeded;
    @BindView(R.id.toolbar) Toolbar toolbar;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FamilonetApplication.from(this).component.inject(this);

        if (savedInstanceState != null) {
            canGoBack = savedInstanceState.getBoolean("canGoBack");
            openMainScreenNeeded = savedInstanceState.getBoolean("openMainScreenNeeded");
            openCircleCreationNeeded = savedInstanceState.getBoolean("openCircleCreationNeeded");
        }
        // An existing account needs no verification.
        if (familonet.hasAccount()) {
            finish();
        }
        setContentView(R.layout.registration_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Keeps the soft keyboard hidden on entry and resizes the layout when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // false here; the reverse fragment's fallback passes true when its feature flag is on.
        Navigator.goToVerification(this, false);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // super is not called; the annotation suppresses lint's MissingSuperCall check for that.
        if (canGoBack) {
            android.support.v4.app.a_2.b(this);
        }
    }

    @Override
    public final void openMainScreen() {
        openMainScreenNeeded = Navigator.goToMainScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openMainScreenNeeded) {
            openMainScreen();
        } else if (openCircleCreationNeeded) {
            Navigator.reset(this);
            // Navigator.reset runs before this check, and the flag is cleared in both branches, so
            // each request tries circle creation once. A null intent simply starts nothing.
            if (fragmentTransactionAllowed) {
                Intent intent = FamilonetApplication.from(this).component.intentProvider()
                        .getCircleCreationIntent(this);
                if (intent != null) {
                    // CLEAR_TOP removes activities above an existing copy of the target, and the
                    // extra asks it to hide its up button.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra-hideupbutton", true);
                    startActivity(intent);
                }
                openCircleCreationNeeded = false;
            } else {
                e.a.a_2.a("AppNavigator").d("goToCircleCreation fragment transaction is not allowed");
                openCircleCreationNeeded = false;
            }
        }
    }

    public final void signIn(FamilonetApplication familonetApplication, AuthenticationModel authenticationModel) {
        disposables.a(settingsUpdater.signIn(authenticationModel.user(), authenticationModel.authId(), false, false, new r(this, authenticationModel, familonetApplication), s.a()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Navigator.reset is called on destroy as well as before circle creation on resume.
        Navigator.reset(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("canGoBack", canGoBack);
        outState.putBoolean("openMainScreenNeeded", openMainScreenNeeded);
        outState.putBoolean("openCircleCreationNeeded", openCircleCreationNeeded);
    }

    /**
     * This variant writes the same three flags into outState, not into outPersistentState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean("canGoBack", canGoBack);
        outState.putBoolean("openMainScreenNeeded", openMainScreenNeeded);
        outState.putBoolean("openCircleCreationNeeded", openCircleCreationNeeded);
    }
}
