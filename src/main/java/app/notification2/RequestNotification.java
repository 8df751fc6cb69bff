/*
 * Builds the notification for unread request events. The title lists the creators of incoming
 * requests, and the notification carries an extra action that starts CheckinService. Posting
 * happens only when isAlreadyNotified() returns true and at least one creator is found. Tapping
 * the notification opens GroupActivity at the check-in screen for the current circles.
 */
package app.notification2;

import notificationbase.NotificationInfo;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Map;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupActivity;
import net.zalmevex.android.model.RequestModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NotificationDataHelper;
import net.zalmevex.android.service.CheckinService;

public final class RequestNotification extends EventNotificationBuilder implements Notifiable {

    @Override
    public final void refresh() {
        Context context = this.context;
        // Unlike the chat notification, the unread request events are used without further
        // filtering.
        this.events = NotificationDataHelper.getUnreadRequestEvents(context);
        if (isAlreadyNotified()) {
            collectPublishers();
            loadCircleTitles();
            // After collectPublishers, the publisher list is cleared and refilled with the
            // distinct creators of incoming requests, so the title counts request creators rather
            // than event publishers.
            this.publisherModels.clear();
            Iterator<RequestModel> it = this.dataStore.getIncomingRequests(false).iterator();
            while (it.hasNext()) {
                UserModel creatorModel = it.next().getCreatorModel(this.dataStore);
                if (creatorModel != null && !this.publisherModels.contains(creatorModel)) {
                    this.publisherModels.add(creatorModel);
                }
            }
            // With no resolvable creator, nothing is built or posted.
            if (!this.publisherModels.isEmpty()) {
                applyBuilderFields();
                applyBuilderFields();
                String string = context.getString(2131886925);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent for
                // the service and updates it; FLAG_IMMUTABLE prevents the receiver from changing
                // it.
                PendingIntent service = PendingIntent.getService(context, 0, new Intent(context, CheckinService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                this.builder.addAction(2131230961, string, service);
                buildAndNotify();
            }
        }
    }

    @Override
    public final NotificationChannelInfo getChannel() {
        return NotificationChannelInfo.checkinChannel(this.context);
    }

    @Override
    public final PendingIntent createContentIntent() {
        Context context = this.context;
        // FLAG_CLEAR_TOP and FLAG_CANCEL_CURRENT mean each tap uses freshly built extras,
        // including the circles from getCircles().
        return PendingIntent.getActivity(context, 2131361805, new Intent(context, GroupActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("start_activity", "CheckIn").putExtra("start_from_notification", true).putExtra("circle", getCircles()), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public final String[] getModelTypes() {
        return NotificationDataHelper.REQUEST_EVENT_TYPES;
    }

    @Override
    public final int getRequestCode() {
        return R.id.request_code_request_title_badge_new_request;
    }

    @Override
    public final NotificationInfo createStyle() {
        return null;
    }

    @Override
    public final NotificationDataHelper.NotificationType getNotificationType() {
        return NotificationDataHelper.NotificationType.REQUEST;
    }

    @Override 
    public final String getChannelId() {
        return "1";
    }

    @Override
    public final String getContentText() {
        return this.context.getString(2131886250);
    }

    @Override
    public final String getTitleText() {
        // One creator gives their name, and two give "A <joiner> B" from a resource. Any other
        // count, including zero, gives a count string, e.g. 3 creators pass 3.
        return this.publisherModels.size() == 1 ? ((UserModel) this.publisherModels.get(0)).getName() : this.publisherModels.size() == 2 ? ((UserModel) this.publisherModels.get(0)).getName() + " " + this.context.getString(2131886431) + " " + ((UserModel) this.publisherModels.get(1)).getName() : this.context.getString(2131886461, new Object[]{Integer.valueOf(this.publisherModels.size())});
    }

    public RequestNotification(Context context, DataStore dataStore, String str, Map map) {
        super(context, dataStore, str, map);
    }
}
