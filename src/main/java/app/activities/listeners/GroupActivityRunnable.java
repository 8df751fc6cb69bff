/*
 * Deferred task for the group screen, chosen by id: 0 rechecks the location, 1 may show the
 * zone-creation prompt or its reminder dialog, and any other id reloads the group once after a
 * join. The prompt path builds a ZoneCreationFlow from the app component. A reminder time stored
 * per group in the ZoneCreationPrompt preferences then picks between the first prompt and a
 * full-screen reminder dialog.
 */
package app.activities.listeners;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.persistance.DataStore;
import config.FeatureFlags;
import core.ZoneRepository;
import app.injection2.AppComponent;
import dialogs.DismissListener;
import listeners.DismissClickListener;
import map.ClickActionListener;
import app.dialogs.InviteSheet;
import sync.SyncManager;
import tracking.AnalyticsTracker;
import zonecreation.ZoneCreator;
import zoneprompt.ZoneCreationFlow;

public final class GroupActivityRunnable implements Runnable {
  public final int id;
  public final GroupActivity activity;

  public GroupActivityRunnable(GroupActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override public final void run() {
      GroupActivity activity = this.activity;
      switch (id) {
          case 0:
              activity.recheckLocation();
              return;
          case 1: {
              // Skipped while the invite sheet is showing, or when the feature flag turns the
              // prompt off.
              if (!InviteSheet.isShowing && !(Boolean) FeatureFlags.zoneCreationPromptDisabled.getValue()) {
                  // The flow's stores, repository, zone creator and time source are filled in by
                  // hand from the app component.
                  ZoneCreationFlow flow = new ZoneCreationFlow(11, false);
                  AppComponent component = FamilonetApplication.fromContext(activity).appComponent;
                  flow.dataStore = component.dataStoreProvider.get();
                  flow.zoneRepository = component.zoneRepository();
                  DataStore store = component.dataStoreProvider.get();
                  ZoneSetupHelper setupHelper = component.zoneSetupHelperProvider.get();
                  ZoneRepository zoneRepository = component.zoneRepository();
                  AnalyticsTracker tracker = component.analyticsTrackerProvider.get();
                  SyncManager syncManager = component.syncManagerProvider.get();
                  flow.zoneCreator = new ZoneCreator(component.application, store, setupHelper, zoneRepository, tracker, syncManager);
                  flow.timeSource = component.timeSourceProvider.get();
                  component.analyticsTrackerProvider.get();
                  String activeGroupId = ((DataStore) flow.dataStore).getActiveGroupId();
                  // Needs an active group and a current user; otherwise nothing is shown.
                  if (activeGroupId != null && ((DataStore) flow.dataStore).getCurrentUser() != null) {
                      // The key is the group id plus _reminder, so group abc uses abc_reminder.
                      // The value -1 means no reminder was stored, and the first prompt is shown.
                      long reminderTime = activity.getSharedPreferences("ZoneCreationPrompt", 0)
                          .getLong(activeGroupId.concat("_reminder"), -1L);
                      if (reminderTime == -1L) {
                          flow.showPrompt(activity, activeGroupId);
                      } else {
                          ZoneRepository repository = (ZoneRepository) flow.zoneRepository;
                          // The zone check uses the repository's own active group id, not the
                          // activeGroupId read above.
                          String groupId = repository.dataStore.getActiveGroupId();
                          // Remind again only while the group still has no zones and the reminder time has passed
                          if (repository.zoneStore.getZones(groupId).size() == 0) {
                              // A reminder time still in the future makes this run show nothing.
                              if (System.currentTimeMillis() >= reminderTime) {
                                  androidx.appcompat.app.AppCompatDialog dialog = new androidx.appcompat.app.AppCompatDialog(activity, 2131952834);
                                  Window window = dialog.getWindow();
                                  dialog.setContentView(2131558731);
                                  WindowManager.LayoutParams attributes = window.getAttributes();
                                  // The dialog fills the screen in both
                                  // directions.
                                  attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                                  attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                                  window.setAttributes(attributes);
                                  View rootView = dialog.getWindow().getDecorView().getRootView();
                                  EditText nameInput = (EditText) rootView.findViewById(2131363122);
                                  // Puts the cursor after any prefilled name. The two buttons
                                  // below get ClickActionListener, with the flow, dialog and name
                                  // field, and DismissClickListener.
                                  nameInput.setSelection(nameInput.length());
                                  ((Button) rootView.findViewById(2131362061))
                                      .setOnClickListener(new ClickActionListener(flow, dialog, activity, nameInput, 2));
                                  ((Button) rootView.findViewById(2131362060))
                                      .setOnClickListener(new DismissClickListener(dialog, 6));
                                  dialog.setOnDismissListener(new DismissListener(flow, activity, activeGroupId));
                                  dialog.show();
                              }
                          }
                      }
                  }
              }
              return;
          }
          default:
              if (activity.joinState.isRefreshAfterJoin()) {
                  // The flag is cleared before reloading, so one join leads to one reload.
                  activity.joinState.setRefreshAfterJoin(false);
                  activity.reloadGroup();
              }
              return;
      }
  }
}
