/*
 * Builds the notification for zone entry and exit events. refresh() keeps an event only if the
 * in/out user lists in the settings for that zone allow it. When isAlreadyNotified() returns true,
 * it collects publishers, loads circle titles, and then keeps one event per publisher. The content
 * text and per-event text switch on how many publishers were collected.
 */
package app.notification2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zalmevex.android.R;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.IBaseModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NotificationDataHelper;
import net.zalmevex.backend.api.dto.SettingsModel;

import app.ui.UiUtils;

public final class ZoneactionNotification extends EventNotificationBuilder implements Notifiable {
    /**
     * Supplies the per-zone user-id lists read by refresh(); refresh dereferences it, so it must
     * not be null.
     */
    public final SettingsModel settings;

    @Override // app.notification2.EventNotificationBuilder, app.notification2.Notifiable
    public final void refresh() {
        this.events = NotificationDataHelper.getUnreadZoneactionEvents(this.context);
        SettingsModel settingsModel = this.settings;
        Map<String, List<String>> incoming = settingsModel.getIn();
        Map<String, List<String>> outgoing = settingsModel.getOut();
        // If either map is missing, every event is dropped; the later build step still runs when
        // isAlreadyNotified() returns true.
        if (incoming == null || outgoing == null) {
            this.events.clear();
        } else {
            // Filter zone events against the per-zone in/out settings
            Iterator it = this.events.iterator();
            while (it.hasNext()) {
                EventModel eventModel = (EventModel) it.next();
                String userId = eventModel.getPublisher();
                // isMe is true when the publisher id equals the tag field.
                boolean isMe = TextUtils.equals(this.tag, userId);
                IBaseModel associatedModel = (IBaseModel) eventModel.getAssociatedModel(this.dataStore);
                // Drops events with no associated model, a type other than ZONEACTION_CREATED, or
                // a model that is not a ZoneactionModel.
                if (associatedModel == null || EventModel.Type.ZONEACTION_CREATED != eventModel.getType() || !(associatedModel instanceof ZoneactionModel)) {
                    it.remove();
                } else {
                    ZoneactionModel zoneactionModel = (ZoneactionModel) associatedModel;
                    List<String> inUsers = incoming.get(zoneactionModel.getZone());
                    List<String> outUsers = outgoing.get(zoneactionModel.getZone());
                    // For entries, an event is kept only when "publisher is listed for this zone"
                    // equals isMe. For example, a listed publisher who is not me is removed, and
                    // an unlisted publisher who is not me is kept.
                    if (zoneactionModel.getDir() == ZoneactionModel.Dir.IN) {
                        ArrayList arrayList = new ArrayList();
                        if (!UiUtils.isNullOrEmpty(inUsers)) {
                            arrayList.addAll(inUsers);
                        }
                        if (arrayList.contains(eventModel.getPublisher())) {
                            if (!isMe) {
                                it.remove();
                            }
                        } else if (isMe) {
                            it.remove();
                        }
                    } else {
                        // For exits, an event is kept only when the publisher is listed for the
                        // zone, whatever isMe is.
                        ArrayList arrayList2 = new ArrayList();
                        if (!UiUtils.isNullOrEmpty(outUsers)) {
                            arrayList2.addAll(outUsers);
                        }
                        if (!arrayList2.contains(eventModel.getPublisher())) {
                            it.remove();
                        }
                    }
                }
            }
        }
        if (isAlreadyNotified()) {
            collectPublishers();
            loadCircleTitles();
            // Keep one event per publisher
            Iterator it2 = this.events.iterator();
            ArrayList arrayList3 = new ArrayList();
            while (it2.hasNext()) {
                EventModel eventModel2 = (EventModel) it2.next();
                if (arrayList3.contains(eventModel2.getPublisher())) {
                    it2.remove();
                } else {
                    arrayList3.add(eventModel2.getPublisher());
                }
            }
            applyBuilderFields();
            buildAndNotify();
        }
    }

    @Override
    public final NotificationChannelInfo getChannel() {
        return NotificationChannelInfo.checkinChannel(this.context);
    }

    @Override
    public final String[] getModelTypes() {
        return NotificationDataHelper.ZONEACTION_EVENT_TYPES;
    }

    @Override
    public final int getRequestCode() {
        return R.id.request_code_checkin_title_badge_geofence;
    }

    @Override
    public final NotificationDataHelper.NotificationType getNotificationType() {
        return NotificationDataHelper.NotificationType.ZONEACTION;
    }

    @Override
    public final String getChannelId() {
        return "6";
    }

    @Override
    public final String getContentText() {
        int size = this.publisherModels.size();
        // With no collected publishers there is no content text.
        if (size == 0) {
            return null;
        }
        Context context = this.context;
        if (size == 1) {
            // A single publisher shows the formatted text of the first remaining event.
            return new EventTextFormatter(context).format((EventModel) this.events.get(0));
        }
        if (size == 2) {
            Object[] objArr = new Object[2];
            objArr[0] = ((UserModel) this.publisherModels.get(0)).getName();
            objArr[1] = ((UserModel) this.publisherModels.get(1)).getName();
            return context.getString(2131886918, objArr);
        }
        Object[] objArr2 = new Object[3];
        objArr2[0] = ((UserModel) this.publisherModels.get(0)).getName();
        objArr2[1] = ((UserModel) this.publisherModels.get(1)).getName();
        // Three or more publishers name the first two and pass the remainder, e.g. 5 publishers
        // pass 3.
        objArr2[2] = Integer.valueOf(size - 2);
        return context.getString(2131886919, objArr2);
    }

    @Override
    public final String getEventText(EventModel eventModel) {
        Context context = this.context;
        String format = new EventTextFormatter(context).format(eventModel);
        // With exactly one publisher the formatted text is returned without a name.
        if (this.publisherModels.size() == 1) {
            return format;
        }
        // If no collected publisher's id matches the event's publisher, "--" is used as the name.
        String str = "--";
        Iterator<UserModel> it = this.publisherModels.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            UserModel next = it.next();
            if (next.getId().equals(eventModel.getPublisher())) {
                str = next.getName();
                break;
            }
        }
        // Combines the name and formatted text with the same resource id that EventTextFormatter
        // uses for a check-in with a message.
        return context.getString(2131886775, str, format);
    }

    public ZoneactionNotification(Context context, DataStore dataStore, String str, HashMap hashMap, SettingsModel settingsModel) {
        super(context, dataStore, str, hashMap);
        // Keeps the settings for filtering; the other arguments pass unchanged to
        // EventNotificationBuilder.
        this.settings = settingsModel;
    }
}
