package app.activities.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashMap;

import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.group.detail.GroupDetailsActivity;
import net.zalmevex.android.model.CircleModel;
import entry.EntryPoint;
import events.EventTracking;
import flow.FlowNavigator;
import groupinfo.GroupInfoDialog;
import keyboard.KeyboardUtils;
import app.logging.Logger2;
import tracking.AnalyticsEvent;

/**
 * One listener for the group screen's buttons, chosen by id. Any id above 7 opens the check-in
 * screen.
 */
public final class GroupClickListener implements View.OnClickListener {
  public final int id;
  public final GroupActivity activity;

  public GroupClickListener(GroupActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
      GroupActivity activity = this.activity;
      switch (id) {
          case 0: {
              String activeGroupId = activity.dataStore.getActiveGroupId();
              // Without an active group the info dialog is not shown.
              if (activeGroupId != null) {
                  new GroupInfoDialog().show(activity, activeGroupId);
              }
              return;
          }
          case 1:
              EventTracking.trackEvent("add_place_clicked", null, activity.analyticsTracker);
              activity.placeCreator.createPlace(activity, null, false);
              return;
          case 2:
              activity.emojiPopup.a();
              return;
          case 3:
              // Empty or blank input opens the full check-in screen. Any text is sent as a
              // check-in directly.
              if (TextUtils.isEmpty(activity.checkInInput.getText().toString().trim())) {
                  activity.analyticsTracker.track(new AnalyticsEvent("check_in_clicked", null));
                  activity.openCheckIn();
              } else {
                  activity.sendCheckIn(null);
              }
              return;
          case 4: {
              KeyboardUtils.hideKeyboard(activity.checkInInput);
              String activeGroupId = activity.dataStore.getActiveGroupId();
              // The avatar sheet opens 300 ms after the keyboard is asked to hide.
              new Handler(Looper.getMainLooper()).postDelayed(new GroupAvatarRunnable(activity, activeGroupId, 1), 300L);
              return;
          }
          case 5: {
              ea.l_2 popup = activity.emojiPopup;
              // Toggle: opens the emoji popup when it is not showing, otherwise calls a() on it.
              if (!popup.f.isShowing()) {
                  popup.c();
                  Activity host = popup.b;
                  View decorView = host.getWindow().getDecorView();
                  c2.J_2.c(decorView);
                  EditText editText = popup.g;
                  // 0x10000000 is IME_FLAG_NO_EXTRACT_UI, orientation 2 is landscape
                  if ((editText.getImeOptions() & 0x10000000) == 0
                          && host.getResources().getConfiguration().orientation == 2 && popup.p == -1) {
                      // The original IME options are saved once (-1 means not yet saved), so later
                      // toggles do not overwrite them with the already-changed value.
                      popup.p = editText.getImeOptions();
                  }
                  editText.setFocusableInTouchMode(true);
                  editText.requestFocus();
                  popup.h = true;
                  InputMethodManager inputMethodManager = (InputMethodManager) host.getSystemService("input_method");
                  // In landscape the no-extract flag is added so the keyboard is not shown full
                  // screen. restartInput makes the new options take effect.
                  if ((editText.getImeOptions() & 0x10000000) == 0
                          && host.getResources().getConfiguration().orientation == 2) {
                      editText.setImeOptions(editText.getImeOptions() | 0x10000000);
                      if (inputMethodManager != null) {
                          inputMethodManager.restartInput(editText);
                      }
                  }
                  if (inputMethodManager != null) {
                      ea.n_2 receiver = popup.q;
                      // The popup is set on the receiver before showSoftInput, so the result can
                      // reach it.
                      receiver.b = popup;
                      inputMethodManager.showSoftInput(editText, 0, receiver);
                  }
              } else {
                  popup.a();
              }
              return;
          }
          case 6: {
              Logger2.debug("[FO] startFromGroup");
              FlowNavigator.start(activity, EntryPoint.GROUP);
              HashMap<String, String> properties = new HashMap<>();
              properties.put("Via", "GroupOverview");
              return;
          }
          case 7: {
              CircleModel activeGroup = activity.dataStore.getActiveGroup();
              if (activeGroup != null) {
                  Intent intent = new Intent(activity, GroupDetailsActivity.class);
                  intent.putExtra("circle_id_extra", activeGroup.getId());
                  // Request code 12 identifies the group-details result back in GroupActivity.
                  activity.startActivityForResult(intent, 12);
                  activity.overridePendingTransition(2130772014, 2130772016);
                  EventTracking.trackEvent("group_settings_opened", null, activity.analyticsTracker);
              }
              return;
          }
          default:
              activity.openCheckIn();
              return;
      }
  }
}
