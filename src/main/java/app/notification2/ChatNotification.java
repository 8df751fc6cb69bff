/*
 * Builds the chat notification from unread chat events. refresh() loads those events, drops the
 * ones of request type, and, when isAlreadyNotified() returns true, runs the inherited steps
 * collectPublishers, loadCircleTitles, applyBuilderFields and buildAndNotify. createStyle() and
 * getContentText() render the events field that refresh() set. Each event's text comes from
 * getMessageText(), falling back to EventTextFormatter when that text is empty. The circle titles
 * loaded during refresh decide whether lines and the summary also name circles.
 */
package app.notification2;

import notificationbase.NotificationInfo;

import notificationcompat.CompatNotificationBuilder;
import notificationcompat.ContentStyle;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.zalmevex.android.R;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.MessageModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NotificationDataHelper;

import stringutil.StringUtils;
import stringbuilding.StringBuilderHelper;

public final class ChatNotification extends EventNotificationBuilder implements Notifiable {
    @Override
    public final void refresh() {
        // Replaces the event list on each refresh; createStyle, getContentText and getModelTypes
        // all read the list set here.
        this.events = NotificationDataHelper.getUnreadChatEvents(this.dataStore, this.context);
        // Removes each event whose associated model type is exactly "request". z starts true and
        // is cleared for any other type, including null, so those events stay.
        Iterator it = this.events.iterator();
        while (true) {
            boolean z = true;
            if (!it.hasNext()) {
                break;
            }
            if (!"request".equals(((EventModel) it.next()).getAssociatedModelType())) {
                z = false;
            }
            if (z) {
                it.remove();
            }
        }
        // Nothing is built or posted unless isAlreadyNotified() returns true; when it does, the
        // four inherited steps run in this order.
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
    public final int getActivePage() {
        return 2;
    }

    @Override
    public final String[] getModelTypes() {
        // Collects the distinct, non-empty model types in event order, e.g. events typed message,
        // message and "" give just ["message"]; with no events the array is empty.
        ArrayList arrayList = new ArrayList();
        Iterator it = this.events.iterator();
        while (it.hasNext()) {
            String associatedModelType = ((EventModel) it.next()).getAssociatedModelType();
            if (!TextUtils.isEmpty(associatedModelType) && !arrayList.contains(associatedModelType)) {
                arrayList.add(associatedModelType);
            }
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    @Override
    public final int getRequestCode() {
        return R.id.request_code_chat_title_badge_new_chat;
    }

    @Override
    public final NotificationInfo createStyle() {
        HashMap hashMap;
        // Any event count other than one, including zero, takes this multi-line path.
        if (this.events.size() != 1) {
            ContentStyle inboxStyle = new ContentStyle(1);
            Iterator it = this.events.iterator();
            while (it.hasNext()) {
                EventModel eventModel = (EventModel) it.next();
                String messageText = getMessageText(eventModel);
                if (!TextUtils.isEmpty(messageText)) {
                    UserModel publisherModel = eventModel.getPublisherModel(this.dataStore);
                    // With no publisher the name stays empty, so the line starts with ": ".
                    String str = "";
                    if (publisherModel != null) {
                        str = publisherModel.getName();
                    }
                    HashMap hashMap2 = this.circleTitles;
                    // The circle label is added only when more than one circle title is loaded and
                    // this event's circle has a title, e.g. "Ann @ Family: hi"; otherwise the line
                    // is just "Ann: hi".
                    if (hashMap2 != null && hashMap2.size() > 1 && this.circleTitles.containsKey(eventModel.getCircle())) {
                        String line = StringBuilderHelper.appendAndBuild(StringUtils.builderOf(str, " @ "), (String) this.circleTitles.get(eventModel.getCircle()), ": ", messageText);
                        if (line != null) {
                            ((ArrayList) inboxStyle.lines).add(CompatNotificationBuilder.wrap(line));
                        }
                    } else {
                        String line = StringUtils.concat(str, ": ", messageText);
                        if (line != null) {
                            ((ArrayList) inboxStyle.lines).add(CompatNotificationBuilder.wrap(line));
                        }
                    }
                } else {
                    // Events without message text get the generic formatter line, with no
                    // publisher prefix added here.
                    String format = new EventTextFormatter(this.context).format(eventModel);
                    if (format != null) {
                        ((ArrayList) inboxStyle.lines).add(CompatNotificationBuilder.wrap(format));
                    }
                }
            }
            // With more than one circle, the summary gets both the event count and the circle
            // count, e.g. 4 events over 2 circles pass (4, 2); otherwise only the event count is
            // passed.
            if (!((hashMap = this.circleTitles) == null || hashMap.size() <= 1)) {
                inboxStyle.summary = CompatNotificationBuilder.wrap(this.context.getString(2131886921, new Object[]{Integer.valueOf(this.events.size()), Integer.valueOf(this.circleTitles.size())}));
                inboxStyle.summaryEnabled = true;
                return inboxStyle;
            }
            inboxStyle.summary = CompatNotificationBuilder.wrap(this.context.getString(2131886920, new Object[]{Integer.valueOf(this.events.size())}));
            inboxStyle.summaryEnabled = true;
            return inboxStyle;
        }
        // A single event uses ContentStyle(0), whose lines field holds one wrapped text rather
        // than a list.
        ContentStyle inboxStyle2 = new ContentStyle(0);
        String messageText2 = getMessageText((EventModel) this.events.get(0));
        if (!TextUtils.isEmpty(messageText2)) {
            inboxStyle2.lines = CompatNotificationBuilder.wrap(messageText2);
            return inboxStyle2;
        }
        inboxStyle2.lines = CompatNotificationBuilder.wrap(new EventTextFormatter(this.context).format((EventModel) this.events.get(0)));
        return inboxStyle2;
    }

    @Override
    public final NotificationDataHelper.NotificationType getNotificationType() {
        return NotificationDataHelper.NotificationType.CHAT;
    }

    @Override 
    public final String getChannelId() {
        return "3";
    }

    @Override
    public final String getContentText() {
        if (this.events.size() != 1) {
            // Uses the same format id as the single-circle summary in createStyle; zero events
            // pass 0.
            return this.context.getString(2131886920, new Object[]{Integer.valueOf(this.events.size())});
        }
        String messageText = getMessageText((EventModel) this.events.get(0));
        if (!TextUtils.isEmpty(messageText)) {
            return messageText;
        }
        return new EventTextFormatter(this.context).format((EventModel) this.events.get(0));
    }

    @Override 
    public final void setIcon() {
        this.builder.notification.icon = 2131231138;
    }

    /**
     * Returns "" unless the event is a message with a loaded MessageModel. Text alone returns the
     * text, and an image alone returns a fixed string. Both together format the text into another
     * string, e.g. "hi" with image id "a1" gives getString(2131886443, "hi"). Neither gives "".
     */
    public final String getMessageText(EventModel eventModel) {
        if ("message".equals(eventModel.getAssociatedModelType())) {
            MessageModel messageModel = (MessageModel) eventModel.getAssociatedModel(this.dataStore);
            if (messageModel != null) {
                boolean isEmpty = TextUtils.isEmpty(messageModel.getMessage());
                boolean z = true;
                // The image counts only if a shared image exists and its id is non-empty.
                if (messageModel.getSharedImage() == null || TextUtils.isEmpty(messageModel.getSharedImage().getId())) {
                    z = false;
                }
                if (isEmpty || !z) {
                    return !isEmpty ? messageModel.getMessage() : z ? this.context.getString(2131886242) : "";
                }
                return this.context.getString(2131886443, new Object[]{messageModel.getMessage()});
            }
        }
        return "";
    }

    public ChatNotification(Context context, DataStore dataStore, String str, Map map) {
        // Passes all arguments unchanged to EventNotificationBuilder.
        super(context, dataStore, str, map);
    }
}
