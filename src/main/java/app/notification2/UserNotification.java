/*
 * Builds the notification for unread user events, keeping only circle-joined events. When
 * isAlreadyNotified() returns true, it runs the inherited collect, load, apply and build steps.
 * The content text describes a single event through EventTextFormatter, or otherwise shows the
 * event count.
 */
package app.notification2;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

import net.zalmevex.android.R;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NotificationDataHelper;

public final class UserNotification extends EventNotificationBuilder implements Notifiable {
    @Override
    public final void refresh() {
        this.events = NotificationDataHelper.getUnreadUserEvents(this.context);
        Iterator it = this.events.iterator();
        while (it.hasNext()) {
            // Removes every event whose type is not CIRCLE_JOINED.
            if (((EventModel) it.next()).getType() != EventModel.Type.CIRCLE_JOINED) {
                it.remove();
            }
        }
        if (isAlreadyNotified()) {
            collectPublishers();
            loadCircleTitles();
            applyBuilderFields();
            buildAndNotify();
        }
    }

    @Override
    public final NotificationChannelInfo getChannel() {
        return NotificationChannelInfo.messagesChannel(this.context);
    }

    @Override
    public final String[] getModelTypes() {
        return NotificationDataHelper.USER_EVENT_TYPES;
    }

    @Override
    public final int getRequestCode() {
        return R.id.request_code_user_title_badge_new_circle_joined;
    }

    @Override
    public final NotificationDataHelper.NotificationType getNotificationType() {
        return NotificationDataHelper.NotificationType.USER;
    }

    @Override
    public final String getChannelId() {
        return "5";
    }

    @Override
    public final String getContentText() {
        // Any count other than one, including zero, uses the shared count format.
        if (this.events.size() != 1) {
            return this.context.getString(2131886920, new Object[]{Integer.valueOf(this.events.size())});
        }
        return new EventTextFormatter(this.context).format((EventModel) this.events.get(0));
    }

    public UserNotification(Context context, DataStore dataStore, String str, Map map) {
        super(context, dataStore, str, map);
    }
}
