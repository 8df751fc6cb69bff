/*
 * Binds the notification history row's root view into NotificationHistoryHolder.view when the
 * holder is built, and nulls it on unbind.
 */
package net.zalmevex.android.group.detail;

import android.view.View;

import butterknife.Unbinder;

import binding.ViewFinder;
import net.zalmevex.android.R;

public class GroupDetailsAdapterNotificationHistory$NotificationHistoryHolder_ViewBinding implements Unbinder {
    public GroupDetailsAdapterNotificationHistory.NotificationHistoryHolder target;

    public GroupDetailsAdapterNotificationHistory$NotificationHistoryHolder_ViewBinding(GroupDetailsAdapterNotificationHistory.NotificationHistoryHolder target, View source) {
        this.target = target;

        // The row view is kept as a plain View, with no cast.
        target.view = ViewFinder.findRequiredView(source, R.id.group_details_adapter_notification_history, "field 'view'");
    }

    @Override
    public final void unbind() {
        // The target is cleared before its field, so calling unbind a second time throws
        // IllegalStateException.
        GroupDetailsAdapterNotificationHistory.NotificationHistoryHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.view = null;
        }
    }
}
