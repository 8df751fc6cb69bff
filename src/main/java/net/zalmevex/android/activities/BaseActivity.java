/*
 * Base class for the app's activities: it tracks how many activities are started, and runs
 * app-level start work when that count rises from zero. The work counts app starts, syncs the
 * current user, refreshes push, re-arms the battery-optimization alarm and sets the onboarded
 * flag. Model ids from a notification-launched intent are kept in pendingModelIds by onCreate or
 * onNewIntent and cleared after that start work. Subclasses also get resume/pause state saving,
 * menu icon tinting, a location-permission check that always answers through onActivityResult, and
 * version-specific system-bar setup.
 */
package net.zalmevex.android.activities;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import appstarts.AppStartsCounter;

import battery.BatteryAlertScheduler;

import com.trello.navi2.component.support.NaviAppCompatActivity;

import consistency.ConsistencyProvider;

import decor.DecorWrapper;

import helpers.LocationPermissions;
import helpers.MenuTintHelper;
import helpers.WindowInsetsHelper;

import injection.AppComponent;

import insets.Api30WindowInsets;
import insets.Api35WindowInsets;
import insets.LegacyWindowInsets;

import java.util.HashMap;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.feature.permissions.LocationPermissionActivity;
import net.zalmevex.android.feature.places.CreatePlaceActivity;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;
import net.zalmevex.android.feature.vendor.BatteryOptimizationAlertBroadcastReceiver;
import net.zalmevex.android.group.detail.GroupDetailsActivity;
import net.zalmevex.android.model.ConsistencyModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.android.persistance.consistency.ConsistencyHelper;

import push.PushNotifier;

import reactive.SubscriptionBag;

import session.SessionManager;

import theme.ActivityThemeInstaller;

public abstract class BaseActivity extends NaviAppCompatActivity {
    /**
     * Process-wide flag read by checkLocationPermission; while false, a missing permission opens
     * LocationPermissionActivity instead of answering RESULT_CANCELED.
     */
    public static boolean locationPermissionGranted = false;
    /**
     * Shared by every activity instance: onStart increments and onStop decrements, so zero means
     * none is started. Going from A to B, B starts before A stops, so the count goes 1, 2, 1 and
     * the start work does not run again.
     */
    public static int startedActivityCount = 0;
    /**
     * Null unless the launching intent came from a notification; onStart clears it only in the
     * branch where no other activity was started.
     */
    public int[] pendingModelIds = null;
    /**
     * Disposed in onDestroy before the superclass runs, so subclasses add subscriptions here to
     * tie them to this activity's lifetime.
     */
    public final SubscriptionBag subscriptions = new SubscriptionBag();

    /**
     * Check for location permission when an activity needed it.
     * @param startForResult Request code to use when launching the activity for result.
     */
    public final void checkLocationPermission(int startForResult) {
        // Permission held and no further request needed: answer RESULT_OK at once with an empty
        // intent, so callers handle every outcome in onActivityResult alone.
        if (LocationPermissions.isGranted(this) && !LocationPermissions.needsRequest(this)) {
            onActivityResult(startForResult, Activity.RESULT_OK, new Intent());
        } else if (!locationPermissionGranted) {
            // Uses the caller's request code, so the permission screen's result arrives in
            // onActivityResult just like the direct answers.
            startActivityForResult(new Intent(this, LocationPermissionActivity.class), startForResult);
        } else {
            onActivityResult(startForResult, Activity.RESULT_CANCELED, new Intent());
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without the notification flag leaves the earlier ids in place. If the flag is
        // set but "model_ids" is absent, the field becomes null.
        if (intent != null && intent.getBooleanExtra("start_from_notification", false)) {
            pendingModelIds = intent.getIntArrayExtra("model_ids");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the theme is in place before the superclass creates the
        // window and any content.
        ActivityThemeInstaller.install(this);
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("start_from_notification", false)) {
            pendingModelIds = intent.getIntArrayExtra("model_ids");
        }
    }

    @Override public void onDestroy() {
        subscriptions.dispose();
        super.onDestroy();
    }

    /**
     * Store application state to determine which activity was used lastly.
     */
    @Override public void onPause() {
        super.onPause();

        // Pause writes false and the pausing time; onResume writes true, so the stored state says
        // whether an activity is currently in the foreground.
        FamilonetPreferences.saveActivityState(this, false);
        FamilonetPreferences.savePausingTime(this);
    }

    @Override public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean result = super.onPrepareOptionsMenu(menu);

        // These three screens keep their own icon colours and are never tinted.
        final boolean isTintForegroundDisabled = this instanceof CreatePlaceActivity
                || this instanceof PlaceSettingsActivity
                || this instanceof GroupDetailsActivity;


        if (MenuTintHelper.isTintEnabled(this) && !isTintForegroundDisabled) {
            for (int i = 0; i < menu.size(); ++i) {
                final Drawable icon = menu.getItem(i).getIcon();
                if (icon != null) {
                    // Mutating first gives this icon its own drawable state, so the colour filter
                    // does not spread to other users of the same resource.
                    icon.mutate();
                    // SRC_IN keeps the icon's shape (alpha) and replaces its colour with the
                    // primary colour.
                    icon.setColorFilter(getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                }
            }
        }

        return result;
    }

    /**
     * Store application state to determine which activity was used lastly.
     */
    @Override
    public void onResume() {
        super.onResume();

        FamilonetPreferences.saveActivityState(this, true);
    }

    @Override public void onStart() {
        super.onStart();

        // Only the first activity to start after none were started does this work.
        if (startedActivityCount == 0) {
            final SessionManager sessionManager;
            final UserModel currentUser;
            final DataStore dataStore;
            final EventModel.Type[] eventTypes;

            dataStore = FamilonetApplication.get(this).appComponent.dataStore();

            // Null when no notification ids are pending, which makes the property below "false".
            eventTypes = pendingModelIds != null ? EventModel.Type.from(pendingModelIds) : null;

            final AppComponent appComponent = FamilonetApplication.get(this).appComponent;
            // Subclasses returning true skip the app-start counter, user sync, push refresh and
            // battery alarm. The onboarding flag and the clearing of pendingModelIds still run.
            if (!shouldSkipStartWork()) {
                final AppStartsCounter appStartsCounter = appComponent.appStartsCounterProvider.get();
                final SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(appStartsCounter.context);
                // Read-increment-write: a stored 4 becomes 5; a missing key starts from 0 and is
                // written as 1.
                final int appStarts = preferences.getInt("avt-app_starts_2.116.4", 0);
                preferences.edit().putInt("avt-app_starts_2.116.4", appStarts + 1).apply();

                sessionManager = appComponent.sessionManagerProvider.get();
                // these properties are built but not sent anywhere
                new HashMap<String, String>().put("PushNotificationTapped", String.valueOf(eventTypes != null));
                currentUser = sessionManager.userStore.getCurrentUser();
                // Sync needs both a logged-in user and sync enabled; a null user skips it.
                if (currentUser != null && sessionManager.userSync.isEnabled()) {
                    sessionManager.syncUser(currentUser);
                }

                if (startedActivityCount == 0) {
                    PushNotifier.refresh(this);
                }

                final BatteryAlertScheduler batteryAlertScheduler = appComponent.batteryAlertSchedulerProvider.get();
                final FamilonetApplication application = batteryAlertScheduler.application;
                final ConsistencyModel consistency =
                        ((ConsistencyProvider) batteryAlertScheduler.consistencyProvider).getConsistency();
                if (ConsistencyHelper.isBatteryOptimizationAlert(consistency)
                        || ConsistencyHelper.isVendorBatteryOptimizationAlert(consistency)) {
                    // Request code 0 with the same receiver intent gives back the same
                    // PendingIntent, so each foreground start replaces the pending alarm rather
                    // than adding one. FLAG_IMMUTABLE is needed for PendingIntents on newer
                    // platform versions.
                    final PendingIntent alertIntent = PendingIntent.getBroadcast(application, 0,
                            new Intent(application, BatteryOptimizationAlertBroadcastReceiver.class),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // show the alert again in 60 hours
                    final long triggerAt = System.currentTimeMillis() + 216000000L;
                    // Type 0 is AlarmManager.RTC_WAKEUP, which matches the currentTimeMillis-based
                    // trigger time.
                    batteryAlertScheduler.alarmManager.set(0, triggerAt, alertIntent);
                }
            }

            // More than one stored user marks the account as onboarded. The read first avoids
            // rewriting a flag that is already true.
            if (dataStore.getAllUsers().size() > 1) {
                final Application app = appComponent.sessionManagerProvider.get().application;
                if (!FamilonetPreferences.getBoolValue(app, "AlreadyOnboarded", false)) {
                    FamilonetPreferences.getSharedPreferences(app).edit().putBoolean("AlreadyOnboarded", true).apply();
                }
            }

            pendingModelIds = null;
        }

        startedActivityCount++;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs for every stop, so the count returns to zero only when the last started activity
        // stops.
        startedActivityCount--;
    }

    /**
     * Whether subclasses should skip the application's app-start work in onStart().
     *
     * @return a boolean of whether some logic within the activity's onStart() can be skipped.
     */
    public boolean shouldSkipStartWork() {
        // Default runs the full start work; subclasses override it to opt out.
        return false;
    }

    /**
     * Applies the system bar style matching the platform version.
     */
    public final void configureSystemBars() {
        final Window window = this.getWindow();
        final View decorView = this.getWindow().getDecorView();

        final DecorWrapper decorWrapper = new DecorWrapper(decorView);

        final WindowInsetsHelper windowInsetsHelper;

        // Picks one helper by platform level: 35 and up, 30 to 34, or older. An API 33 device
        // therefore gets Api30WindowInsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { // API 35: Android 15
            windowInsetsHelper = new Api35WindowInsets(window, decorWrapper);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30: Android 11
            windowInsetsHelper = new Api30WindowInsets(window, decorWrapper);
        } else {
            windowInsetsHelper = new LegacyWindowInsets(window, decorWrapper);
        }

        // prepare runs before apply on whichever helper was chosen.
        windowInsetsHelper.prepare();
        windowInsetsHelper.apply();
    }

}
