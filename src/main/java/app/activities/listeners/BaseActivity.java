/*
 * Base for the app's screens. It records notification-launch model ids from the starting intent
 * and counts started screens in a static counter, running startup work only when that counter is
 * zero at onStart. The startup work raises a stored app-start count, may call device registration,
 * may schedule a battery-optimization alert alarm, and marks onboarding done when the store holds
 * several users. Pause and resume save the activity state to preferences, and dark-theme menus get
 * tinted icons. requestLocationPermission reports back through onActivityResult, either directly
 * or through the permission screen.
 */
package app.activities.listeners;

import analytics.AnalyticsService;
import base.ActivityBase;
import app.injection2.AppComponent;
import permissions.PermissionUtils;
import app.di.ApplicationHolder;
import app.remote.ModelMappers;
import app.account2.ConsistencyRepository;
import app.account.ZalmevexServiceStarter;
import app.util5.ContextUtils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.zalmevex.android.FamilonetApplication;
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

public abstract class BaseActivity extends ActivityBase {

  /**
   * Static, so every BaseActivity shares it: onStart raises it and onStop lowers it. Android
   * starts the next screen before stopping the previous one, so moving between screens keeps it
   * above zero, and the startup block runs only when no screen was started.
   */
  public static int startCount;
  public static boolean locationPermissionGranted;
  /**
   * Event model ids from a notification launch; onStart reads them to tell whether a push
   * notification was tapped, then clears them.
   */
  public int[] notificationModelIds;
  public final Ta.b_2 disposables = new Ta.b_2();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent != null) {
      boolean fromNotification =
          intent.getBooleanExtra("start_from_notification", false);
      // Ids are taken only when start_from_notification is true; otherwise the field keeps its
      // current value, which is null for a fresh instance.
      if (fromNotification) {
        notificationModelIds =
            intent.getIntArrayExtra("model_ids");
      }
    }
  }

  /**
   * Views are looked up as the screens expect them: present in their layout (the SDK's nullable
   * mark is not carried on to the Kotlin screens).
   */
  @androidx.annotation.NonNull
  @Override public <T extends android.view.View> T findViewById(int id) {
    return super.findViewById(id);
  }

  @Override public void onDestroy() {
    disposables.f();
    super.onDestroy();
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      boolean fromNotification =
          intent.getBooleanExtra("start_from_notification", false);
      if (fromNotification) {
        notificationModelIds =
            intent.getIntArrayExtra("model_ids");
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Marks the screen as not in front and stores the pause time; onResume sets the state back to
    // true.
    FamilonetPreferences.saveActivityState(this, false);
    FamilonetPreferences.savePausingTime(this);
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    boolean visible = super.onPrepareOptionsMenu(menu);
    // Place and group-detail screens keep their own icon colors; every other screen tints its menu
    // icons in dark theme.
    boolean isPlaceActivity = this instanceof CreatePlaceActivity
        || this instanceof PlaceSettingsActivity
        || this instanceof GroupDetailsActivity;
    if (ContextUtils.isDarkTheme(this) && !isPlaceActivity) {
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        Drawable drawable = item.getIcon();
        if (drawable != null) {
          // mutate gives this icon its own drawable state, so the color filter does not carry over
          // to other uses of the same icon resource.
          drawable.mutate();
          drawable.setColorFilter(ContextCompat.getColor(this, 2131100703), PorterDuff.Mode.SRC_IN);
        }
      }
    }
    return visible;
  }

  @Override public void onResume() {
    super.onResume();
    FamilonetPreferences.saveActivityState(this, true);
  }

  @Override public void onStart() {
    super.onStart();

    // This method should not be called when the activity starts WHILE already started
    // So in case we are already started, we do not do anything
    //We count the opened screens to know if we are already started
    if (startCount == 0) {

      DataStore dataStore = FamilonetApplication.fromContext(this).appComponent.getDataStore();
      // The types are built before the ids are cleared at the end of this block; null means the
      // screen was not opened from a notification.
      EventModel.Type[] notificationTypes =
          notificationModelIds != null ? EventModel.Type.from(notificationModelIds) : null;
      AppComponent component = FamilonetApplication.fromContext(this).appComponent;

      if (!shouldSkipStartup()) {
        ApplicationHolder preferencesHolder = component.appStartCounterProvider.get();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(preferencesHolder.application);
        String appStartsKey = "avt-app_starts_2.113.3";
        // The count is read before it is raised. The first start reads 0 and stores 1, the second
        // reads 1 and stores 2, and only from the third start (reads 2) does appStarts > 1 call
        // registerDevice.
        int appStarts = pref.getInt(appStartsKey, 0);
        pref.edit().putInt(appStartsKey, appStarts + 1).apply();
        AnalyticsService analyticsService = component.analyticsServiceProvider.get();
        HashMap<String, String> payload = new HashMap<>();
        payload.put("PushNotificationTapped", String.valueOf(notificationTypes != null));
        UserModel user = analyticsService.dataStore.getCurrentUser();
        if (user != null && analyticsService.familonetApi.hasAccount()) {
          analyticsService.trackUserProfile(user);
        }
        if (appStarts > 1) {
          ModelMappers.registerDevice(this);
        }
        ZalmevexServiceStarter serviceStarter = component.serviceStarterProvider.get();
        //If the app is started and the account is not consitent anymore, we set an alarm for
        // showing a battery optimization alert after two and a half days.
        ConsistencyRepository consistencyRepository = (ConsistencyRepository) serviceStarter.updateChecker;
        ConsistencyModel consistencyModel = consistencyRepository.buildConsistencyModel();
        if (ConsistencyHelper.isBatteryOptimizationAlert(consistencyModel) || ConsistencyHelper.isVendorBatteryOptimizationAlert(consistencyModel)) {
          FamilonetApplication application = serviceStarter.application;
          // Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent on each pass.
          // Setting an alarm for an equal PendingIntent replaces the earlier one, so each pass
          // moves the alert forward instead of adding another alarm.
          PendingIntent pintent =
              PendingIntent.getBroadcast(
                  application,
                  0,
                  new Intent(application, BatteryOptimizationAlertBroadcastReceiver.class),
                  PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
          AlarmManager mgr = serviceStarter.alarmManager;
          // Two days plus twelve hours is 172,800,000 + 43,200,000 = 216,000,000 ms from now.
          // RTC_WAKEUP uses wall-clock time and wakes the device.
          long alertTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2) + TimeUnit.HOURS.toMillis(12);
          mgr.set(AlarmManager.RTC_WAKEUP, alertTime, pintent);
        }
      }

      // Runs even when shouldSkipStartup is true. With more than one user in the store,
      // AlreadyOnboarded is set, and it is written only while still false.
      if (dataStore.getAllUsers().size() > 1) {
        AnalyticsService analyticsService = component.analyticsServiceProvider.get();
        Application application = analyticsService.application;
        boolean alreadyOnboarded = FamilonetPreferences.getBoolValue(application, "AlreadyOnboarded", false);
        if (!alreadyOnboarded) {
          SharedPreferences sharedPreferences = FamilonetPreferences.getSharedPreferences(application);
          sharedPreferences.edit().putBoolean("AlreadyOnboarded", true).apply();
        }
      }
      // Cleared only inside the zero-count block, so ids set while another screen is started stay
      // until a later startup pass.
      notificationModelIds = null;
    }
    startCount++;
  }

  @Override public void onStop() {
    super.onStop();
    startCount--;
  }

  /**
   * Subclasses return true to skip the start count, analytics, device registration and alarm steps
   * of onStart; the onboarding flag and the clearing of notification ids still run.
   */
  public boolean shouldSkipStartup() {
    return false;
  }

  /**
   * Reports through onActivityResult with the given request code. It sends RESULT_OK at once when
   * full, non-approximate location access is held. Otherwise it opens the permission screen while
   * the static locationPermissionGranted is false, and sends RESULT_CANCELED at once when the flag
   * is true. The empty Intents give handlers non-null data.
   */
  public final void requestLocationPermission(int requestCode) {
    if (PermissionUtils.hasFullLocationPermission(this) && !PermissionUtils.isApproximateLocationOnly(this)) {
      onActivityResult(requestCode, RESULT_OK, new Intent());
    } else if (!locationPermissionGranted) {
      Intent intent = new Intent(this, LocationPermissionActivity.class);
      startActivityForResult(intent, requestCode);
    } else {
      onActivityResult(requestCode, RESULT_CANCELED, new Intent());
    }
  }

}
