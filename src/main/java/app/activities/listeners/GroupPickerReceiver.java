package app.activities.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import navigation.NavigationKt;
import net.zalmevex.android.activities.GroupPickerActivity;

/**
 * The circle list's broadcasts: kind 0, purchases changed (the list is rebuilt with the premium
 * state); kind 1, the stored credentials were refused (back to the introduction).
 */
public final class GroupPickerReceiver extends BroadcastReceiver {
    public final GroupPickerActivity activity;
    public final int kind;

    public GroupPickerReceiver(GroupPickerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 0) {
            activity.updateGroupListUi();
        } else {
            NavigationKt.navigateToIntroduction(activity);
        }
    }
}
