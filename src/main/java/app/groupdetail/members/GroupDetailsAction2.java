/*
 * Runs one of three group-screen actions, chosen by a mode fixed at construction. Each action
 * reaches the screen through host.host, which must be a GroupDetailsActivity or the cast throws.
 * Mode 0 removes the group, mode 1 opens the album screen, and any other value opens the
 * notification center.
 */
package app.groupdetail.members;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.groups.GroupRemover;

import common.CameraUpdate;

import callbacks2.Action;

import net.zalmevex.android.activities.AlbumActivity;
import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity;
import net.zalmevex.android.group.detail.GroupDetailsActivity;

public final class GroupDetailsAction2 implements Action {

    public final int mode;
    public final CameraUpdate host;

    /**
     * Creates a new action binder
     *
     * @param host a delegate class
     */
    public GroupDetailsAction2(CameraUpdate host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void call() {
        // Only 0 and 1 are matched, so every other mode, negative ones included, falls to the
        // notification center branch.
        switch(mode) {
            case 0:
                // The group id is read from the activity's circle at call time, so the circle
                // shown at that moment is the one removed.
                new GroupRemover().remove((GroupDetailsActivity)host.host, ((GroupDetailsActivity)host.host).circle.getId());
                break;

            case 1:
                int defaultIndex = AlbumActivity.DEFAULT_INDEX;
                
                Context context = (GroupDetailsActivity)host.host;

                context.startActivity(new Intent(context, AlbumActivity.class));
                break;

            default:
                Activity activity = (GroupDetailsActivity)host.host;
                
                int initialIndex = NotificationCenterActivity.initialIndex;

                activity.startActivity(new Intent(activity, NotificationCenterActivity.class));
                activity.overridePendingTransition(2130772014, 2130772016);
                break;
        }
    }
}
