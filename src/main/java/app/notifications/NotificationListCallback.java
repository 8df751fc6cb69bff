/*
 * Keeps the notification adapter in step with the activity's SortedList of events: each list
 * change is forwarded to activity.adapter, events are ordered by datetime, and an event's identity
 * is its id.
 */
package app.notifications;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import net.zalmevex.android.feature.notificationcenter.NotificationCenterActivity;
import net.zalmevex.android.model.EventModel;

public final class NotificationListCallback extends SortedList.Callback {
    public final NotificationCenterActivity activity;

    public NotificationListCallback(NotificationCenterActivity notificationCenterActivity) {
        this.activity = notificationCenterActivity;
    }

    @Override
    public final void onMoved(int i, int i2) {
        this.activity.adapter.notifyItemMoved(i, i2);
    }

    @Override
    public final void onInserted(int i, int i2) {
        NotificationCenterActivity notificationCenterActivity = this.activity;
        // Insertions redraw the whole list instead of a range and then jump to the top, where the
        // newest events sit; the scroll is skipped when recyclerView is null.
        notificationCenterActivity.adapter.notifyDataSetChanged();
        RecyclerView recyclerView = notificationCenterActivity.recyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public final void onRemoved(int i, int i2) {
        this.activity.adapter.notifyItemRangeRemoved(i, i2);
    }

    // Newest events first
    @Override
    public final int compare(Object obj, Object obj2) {
        EventModel model1 = (EventModel) obj;
        EventModel model2 = (EventModel) obj2;
        // The arguments are swapped to sort descending: with obj at time 100 and obj2 at time 200,
        // comparing 200 to 100 is positive, so obj sorts after obj2.
        return model2.getDatetime().compareTo(model1.getDatetime());
    }

    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        EventModel model1 = (EventModel) obj;
        EventModel model2 = (EventModel) obj2;
        // Contents count as unchanged whenever the ids match, the same test as areItemsTheSame.
        return model1.getId().equals(model2.getId());
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        EventModel model1 = (EventModel) obj;
        EventModel model2 = (EventModel) obj2;
        return model1.getId().equals(model2.getId());
    }

    @Override
    public final void onChanged(int i, int i2) {
        this.activity.adapter.notifyItemRangeChanged(i, i2);
    }
}
