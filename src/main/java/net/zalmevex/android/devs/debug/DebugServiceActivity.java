/*
 * Debug screen with buttons that start three kinds of account refresh, refresh feature flags, send
 * the current settings model through SettingsUpdater, or show the settings model stored in the
 * database. onCreate injects first, then closes the screen before any layout or binding when debug
 * is off. Each click adds its subscription to one CompositeDisposable, which onDestroy clears so
 * that pending work stops with the screen.
 */
package net.zalmevex.android.devs.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.p;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.BaseActivity;
import net.zalmevex.android.devs.AppInfo;
import net.zalmevex.android.managers.FeatureFlagManager;
import net.zalmevex.android.managers.SettingsUpdater;
import net.zalmevex.android.utils.ActionBarUtils;
import net.zalmevex.android.model.SettingsModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.shiny.Database;
import net.zalmevex.android.providers.SettingsProvider;
import net.zalmevex.android.service.AccountRefresher;
import net.zalmevex.android.ui.DialogThemes;

public class DebugServiceActivity extends BaseActivity {

    public static void launch(final Context context) {
        final Intent intent = new Intent(context, DebugServiceActivity.class);
        context.startActivity(intent);
    }

    @Inject SettingsUpdater settingsUpdater;
    @Inject AppInfo debugConfig;
    @Inject DataStore dataStore;
    @Inject Database database;
    @Inject AccountRefresher accountService;
    @Inject p observeScheduler;
    @Inject p subscribeScheduler;
    @Inject SettingsProvider settingsProvider;
    @Inject FeatureFlagManager featureFlags;

    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Created once in the constructor and reused for every click; it is cleared, not disposed, so
     * it can still accept additions.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables;

    public DebugServiceActivity() {
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the debug check, because debugConfig is one of the injected
        // fields.
        FamilonetApplication.get(this).component.inject(this);

        // Only available in debug setups
        if (!debugConfig.isDebugEnabled()) {
            // The return stops setContentView and ButterKnife.bind from running, so a non-debug
            // launch never inflates the layout or binds the toolbar.
            finish();
            return;
        }

        setContentView(R.layout.activity_debug_service);
        // Binding has to follow setContentView because it looks views up in the inflated layout;
        // it sets the toolbar field used on the next line.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBarUtils.setup(getSupportActionBar(), "Debug Service Activity");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @OnClick(R.id.activity_debug_service_start_refresh_account_service_initially)
    void onStartRefreshAccountServiceInitiallyClicked() {
        // Wraps InitialRefreshCallable, subscribes with the subscribe scheduler and the error
        // handler from ErrorHandlers. It keeps the resulting subscription in disposables so
        // onDestroy can cancel it.
        disposables.add(io.reactivex.b_2.a(new InitialRefreshCallable(this))
                .b(subscribeScheduler)
                .a(io.reactivex.d.b.a_2.c, ErrorHandlers.create()));
    }

    @OnClick(R.id.activity_debug_service_start_refresh_account_service)
    void onStartRefreshAccountServiceClicked() {
        // Same chain as the initial refresh, with RefreshCallable and the RefreshFactory error
        // handler.
        disposables.add(io.reactivex.b_2.a(new RefreshCallable(this))
                .b(subscribeScheduler)
                .a(io.reactivex.d.b.a_2.c, RefreshFactory.create()));
    }

    @OnClick(R.id.activity_debug_service_start_refresh_account_service_limited)
    void onStartRefreshAccountServiceLimitedClicked() {
        // Same chain again, with LimitedRefreshCallable and the LimitedRefreshFactory error
        // handler.
        disposables.add(io.reactivex.b_2.a(new LimitedRefreshCallable(this))
                .b(subscribeScheduler)
                .a(io.reactivex.d.b.a_2.c, LimitedRefreshFactory.create()));
    }

    @OnClick(R.id.activity_debug_service_refresh_feature_flags)
    void onRefreshFeatureFlagsClicked() {
        // refresh() returns a disposable, which is tracked like the other subscriptions.
        disposables.add(featureFlags.refresh());
    }

    @OnClick(R.id.activity_debug_service_update_settings_model)
    void onUpdateSettingsModelClicked() {
        final SettingsModel model = settingsProvider.getSettingsModel();
        final String id = dataStore.getUserId();
        // Both the settings model and the user id are needed for the update; if either is null,
        // only a toast is shown and nothing is subscribed.
        if (model == null || id == null) {
            Toast.makeText(this, "Nothing to update or no user", Toast.LENGTH_LONG).show();
        } else {
            // Results are delivered on observeScheduler, to a SettingsUpdateConsumer holding this
            // activity.
            disposables.add(settingsUpdater.updateSettings(id, model).a(observeScheduler).a(
                    new SettingsUpdateConsumer(this), SettingsUpdateErrorFactory.create()));
        }
    }

    @OnClick(R.id.activity_debug_service_settings_model)
    void onSettingsModelClicked() {
        // Reads from the database, not from SettingsProvider as the update button does, so the two
        // buttons may see different models.
        final SettingsModel settingsModel = database.getSettingsModel();

        // A missing model is shown as the text "null" instead of leaving the dialog empty.
        new AlertDialog.Builder(this, DialogThemes.getDialogTheme())
                .setMessage(settingsModel != null ? settingsModel.toString() : "null")
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every tracked subscription. It also runs after an early finish in
        // onCreate, when the set is still empty.
        disposables.clear();
    }

}
