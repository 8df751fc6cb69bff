/*
 * Account screen with two tappable rows, one for deleting the account and one for logging out,
 * each opening a confirmation dialog. The click handlers are wired by the binding class once
 * ButterKnife.bind runs in onCreate. logOutAndFinish logs out through the application object,
 * reports RESULT_OK and closes the screen.
 */
package net.zalmevex.android.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.core.SettingsUpdater;
import net.zalmevex.android.util.ActionBarUtils;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.DialogThemes;

public class MyAccountActivity extends BaseActivity {

    @Inject
    DataStore dataStore;

    @Inject
    a.a_2<SettingsUpdater> accountProvider;

    /**
     * Holds subscriptions for this screen; it is cleared in onDestroy.
     */
    final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account);

        ButterKnife.bind(this);
        FamilonetApplication.get(this).component.inject(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBarUtils.setTitle(getSupportActionBar(), R.string.title_myaccount);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * The view for this handler is chosen by the binding class, which calls it on taps of the
     * delete row; package-private visibility lets that class reach it.
     */
    @OnClick
    void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, DialogThemes.getDialogTheme());
        builder.setTitle(R.string.delete_account_title);
        builder.setMessage(getString(R.string.delete_account_title));
        builder.setNegativeButton(android.R.string.cancel, dl.a());
        builder.setPositiveButton(android.R.string.ok, dm.a(this));
        builder.show();
    }

    @OnClick
    void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, DialogThemes.getDialogTheme());
        builder.setTitle(R.string.actionbar_title_submenu_logout);
        builder.setMessage(R.string.logout_message);
        builder.setNegativeButton(android.R.string.cancel, dp.a());
        builder.setPositiveButton(android.R.string.ok, dq.a(this));
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes what the container holds but leaves the container usable, unlike
        // dispose().
        disposables.clear();
    }

    /**
     * The result is set before finish() so the calling activity receives RESULT_OK.
     */
    final void logOutAndFinish() {
        FamilonetApplication.get(this).logout(false);
        setResult(RESULT_OK);
        finish();
    }
}
