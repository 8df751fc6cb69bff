/*
 * Shows notification preferences. A vibrate switch is backed by default SharedPreferences, and
 * push and mail alert switches start from the user's loaded server settings. One
 * PlaceSettingsCheckListener instance is attached to all three switches. saveAlertSettings sends a
 * SettingsModel for the stored user id to the settings repository and hands the given switch,
 * progress bar and flag to its result callbacks. A ringtone-picker result is stored as a URI
 * string, and subscriptions made while saving are kept in disposables6 until onDestroy.
 */
package net.zalmevex.android.activities;

import io.reactivex.Scheduler;

import Ta.b_2;

import actions.SettingsResultAction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.activities.listeners.BaseActivity;
import app.activities.listeners.PreferenceClickListener;

import callbacks.ColorUtils;

import placesettings.PlaceSettingsCheckListener;

import app.di.DeviceInfo;

import dialogs.ErrorDialogs;

import app.injection2.AppComponent;

import app.circles.UserInteractor;

import dagger.Lazy;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.backend.api.dto.SettingsModel;

import repository.SettingsRepositoryImpl;

import app.support.CommonUtils;

import toolbar.ActionBarUtils;
import android.view.View;
import android.app.Activity;

public class PreferenceActivity extends BaseActivity {
    /** The value the click listeners read before they act (they use none). */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Collects each observer made by saveAlertSettings, apart from the inherited `disposables`;
     * onDestroy passes it to f().
     */
    public final b_2 disposables6 = new b_2();
    public DataStore dataStore;
    public PlaceSettingsCheckListener alertListener;
    public ErrorDialogs alertCallback;
    public CompoundButton vibrateSwitch;
    public ProgressBar pushProgress;
    public ProgressBar mailProgress;
    public CompoundButton mailSwitch;
    public DeviceInfo settingsService;
    public CompoundButton pushSwitch;
    /**
     * Filled from the component's mainSchedulerProvider; saveAlertSettings passes it to `d(...)`
     * on the update completable.
     */
    public Scheduler ioScheduler;
    /**
     * Wraps settingsUpdaterProvider. get() is first called when saveAlertSettings runs, and its
     * result is cast to SettingsRepositoryImpl.
     */
    public Lazy settingsProvider;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Acts only on request code 0 with RESULT_OK. A cancelled pick leaves the stored
        // sound URI unchanged.
        if (i == 0 && i2 == Activity.RESULT_OK) {
            Uri uri = (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A pick that carries no URI is stored as an empty string under the same key; the key
            // is not removed.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_key_notification_sound_uri", uri != null ? uri.toString() : "").apply();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;

        this.settingsProvider = na.b_2.a(appComponent.settingsUpdaterProvider);
        this.dataStore = (DataStore) appComponent.dataStoreProvider.get();
        this.alertCallback = new ErrorDialogs();
        this.settingsService = (DeviceInfo) appComponent.deviceInfoProvider.get();
        this.ioScheduler = (Scheduler) appComponent.mainSchedulerProvider.get();

        setContentView(2131558723);
        this.vibrateSwitch = (CompoundButton) findViewById(2131362789);
        this.pushSwitch = (CompoundButton) findViewById(2131362786);
        this.mailSwitch = (CompoundButton) findViewById(2131362784);
        this.pushProgress = (ProgressBar) findViewById(2131361972);
        this.mailProgress = (ProgressBar) findViewById(2131361971);
        setSupportActionBar((Toolbar) findViewById(2131363033));
        ActionBarUtils.setupWithTitle(getSupportActionBar(), 2131886136);
        // loadSettings may return null, and then both alert switches start unchecked. A null or
        // FALSE field does the same, since Boolean.TRUE.equals(null) is false.
        SettingsModel loadSettings = ((UserInteractor) CommonUtils.getUserComponent(this).getUserInteractor()).loadSettings();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Vibrate reads as true until the key has been written once.
        this.vibrateSwitch.setChecked(defaultSharedPreferences.getBoolean("pref_key_notification_vibrate", true));
        this.pushSwitch.setChecked(loadSettings != null && Boolean.TRUE.equals(loadSettings.getAlertPush()));
        this.mailSwitch.setChecked(loadSettings != null && Boolean.TRUE.equals(loadSettings.getAlertMail()));
        // All three initial states are set before the shared listener is attached, so those
        // setChecked calls do not reach it.
        this.alertListener = new PlaceSettingsCheckListener(2, this, defaultSharedPreferences);
        this.vibrateSwitch.setOnCheckedChangeListener(this.alertListener);
        this.pushSwitch.setOnCheckedChangeListener(this.alertListener);
        this.mailSwitch.setOnCheckedChangeListener(this.alertListener);
        // Visible only below API 26.
        findViewById(2131362783).setVisibility(Build.VERSION.SDK_INT < 26 ? View.VISIBLE : View.GONE);
        // Each row gets its own PreferenceClickListener instance, and the instances differ only in
        // the int argument, 0 to 3.
        findViewById(2131362788).setOnClickListener(new PreferenceClickListener(this, 0));
        findViewById(2131362790).setOnClickListener(new PreferenceClickListener(this, 1));
        findViewById(2131362787).setOnClickListener(new PreferenceClickListener(this, 2));
        findViewById(2131362785).setOnClickListener(new PreferenceClickListener(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.disposables6.f();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item id goes to the superclass; this one closes the activity and reports the
        // event as handled.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    /**
     * Builds the update for the current user id and applies `d(ioScheduler)`. It then subscribes
     * an observer built from two callbacks, ColorUtils(progressBar, 14) and a SettingsResultAction
     * that gets the activity, the progress bar, the switch and `z`. The observer is added to
     * disposables6 so onDestroy can release it.
     */
    public final void saveAlertSettings(SettingsModel settingsModel, boolean z, CompoundButton compoundButton, ProgressBar progressBar) {
        Qa.a_2 completable = ((SettingsRepositoryImpl) this.settingsProvider.get()).updateSettings(this.dataStore.getUserId(), settingsModel).d(this.ioScheduler);
        Za.d_2 observer = new Za.d_2(new ColorUtils(progressBar, 14), new SettingsResultAction(this, progressBar, compoundButton, z, 1));
        completable.f(observer);
        this.disposables6.d(observer);
    }
}
