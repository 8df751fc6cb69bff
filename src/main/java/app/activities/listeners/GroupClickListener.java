/*
 * Click handler for the group screen, whose id picks the action: group info, add place, keyboard
 * and emoji controls, check-in or chat send, group picture, paywall, or group settings. Ids with
 * no case of their own recheck the location.
 */
package app.activities.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.group.detail.GroupDetailsActivity;
import net.zalmevex.android.model.CircleModel;
import entry.EntryPoint;
import analytics.AnalyticsUtils;
import analytics2.Event;
import navigation.FlowNavigator;
import groupinfo.GroupInfoDialog;
import keyboard.KeyboardUtils;
import app.logging.Logger2;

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
              // With no active group, the click does nothing.
              String activeGroupId = activity.dataStore.getActiveGroupId();
              if (activeGroupId != null) {
                  new GroupInfoDialog().show(activity, activeGroupId);
              }
              return;
          }
          case 1:
              AnalyticsUtils.trackEvent("add_place_clicked", null, activity.analytics);
              activity.placeNavigator.startFromPlaces(activity, null, false);
              return;
          case 2:
              activity.keyboardController.dismiss();
              return;
          case 3:
              // A blank message turns the button into check-in, which tracks check_in_clicked and
              // rechecks the location; any text is sent as a chat message.
              if (TextUtils.isEmpty(activity.messageInput.getText().toString().trim())) {
                  activity.analytics.trackEvent(new Event("check_in_clicked", null));
                  activity.recheckLocation();
              } else {
                  activity.sendChatMessage(null);
              }
              return;
          case 4: {
              KeyboardUtils.hideKeyboard(activity.messageInput);
              String activeGroupId = activity.dataStore.getActiveGroupId();
              // The keyboard is hidden first, and the picture sheet is posted 300 ms later on the
              // main thread for the active group id, which may be null.
              new Handler(Looper.getMainLooper()).postDelayed(new GroupAvatarRunnable(activity, activeGroupId, 1), 300L);
              return;
          }
          case 5:
              // Opens the emoji popup when it is not showing, otherwise closes it.
              activity.keyboardController.toggle();
              return;
          case 6: {
              Logger2.debug("[FO] startFromGroup");
              FlowNavigator.startPaywall(activity, EntryPoint.GROUP);
              HashMap<String, String> properties = new HashMap<>();
              properties.put("Via", "GroupOverview");
              return;
          }
          case 7: {
              CircleModel activeGroup = activity.dataStore.getActiveGroup();
              if (activeGroup != null) {
                  Intent intent = new Intent(activity, GroupDetailsActivity.class);
                  intent.putExtra("circle_id_extra", activeGroup.getId());
                  // Request code 12 marks this result in the activity's onActivityResult; the
                  // circle id goes in circle_id_extra.
                  activity.startActivityForResult(intent, 12);
                  // Custom enter and exit animations replace the default transition.
                  activity.overridePendingTransition(2130772014, 2130772016);
                  AnalyticsUtils.trackEvent("group_settings_opened", null, activity.analytics);
              }
              return;
          }
          default:
              // Rechecks the location without the tracking done in case 3.
              activity.recheckLocation();
              return;
      }
  }
}
