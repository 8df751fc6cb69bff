package net.zalmevex.android.persistance;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.UserModel;

/**
 * The last read event of each circle per notification type, kept in {@link FamilonetPreferences}
 * under the circle id followed by the type's suffix, and the unread events after it.
 */
public final class NotificationDataHelper {

    public enum NotificationType {
        CHAT, ALERT, ZONEACTION, NOTICE, USER, PREMIUM, REQUEST
    }

    public static final String[] CHAT_EVENT_TYPES = {EventModel.ModelType.MESSAGE, EventModel.ModelType.ALERT, EventModel.ModelType.CHECKIN};

    public static final String[] ALERT_EVENT_TYPES = {EventModel.ModelType.ALERT};

    public static final String[] ZONEACTION_EVENT_TYPES = {EventModel.ModelType.ZONEACTION};

    public static final String[] REQUEST_EVENT_TYPES = {EventModel.ModelType.REQUEST};

    public static final String[] NOTICE_EVENT_TYPES = {EventModel.ModelType.NOTICE};

    public static final String[] USER_EVENT_TYPES = {EventModel.ModelType.USER};

    public static final String[] PARTNER_EVENT_TYPES = {EventModel.ModelType.PARTNEREVENT};

    private static final String CHAT_SUFFIX = "_last_unread_event_id";
    private static final String ALERT_SUFFIX = "_last_unread_alert_event_id";
    private static final String ZONEACTION_SUFFIX = "_last_unread_zoneaction_event_id";
    private static final String REQUEST_SUFFIX = "_last_unread_request_event_id";
    private static final String NOTICE_SUFFIX = "_last_unread_notice_event_id";
    private static final String USER_SUFFIX = "_last_unread_user_event_id";
    private static final String PARTNER_SUFFIX = "_last_unread_partner_event_id";

    private NotificationDataHelper() {
        throw new AssertionError("No instances.");
    }

    private static DataStore dataStore(Context context) {
        return FamilonetApplication.fromContext(context).appComponent.dataStore();
    }

    public static String getLastReadEventId(String groupId, String suffix, Context context) {
        return FamilonetPreferences.getLastReadEventId(context, groupId + suffix);
    }

    /**
     * Counts the chat events of the circle after the last read one that others published.
     */
    public static int getNewChatEventsCount(String userId, String lastReadEventId, String groupId, Context context) {
        return dataStore(context).getEventListCount(lastReadEventId, null, false, CHAT_EVENT_TYPES, false, userId, true, groupId);
    }

    public static int getNewEventCount(String userId, String groupId, Context context) {
        return getNewChatEventsCount(userId, getLastReadEventId(groupId, CHAT_SUFFIX, context), groupId, context);
    }

    public static void saveLastReadChatEventId(String[] circleIds, Context context) {
        saveLastReadEventIds(circleIds, CHAT_EVENT_TYPES, CHAT_SUFFIX, context);
    }

    public static void saveLastReadAlertEventId(String[] circleIds, Context context) {
        saveLastReadEventIds(circleIds, ALERT_EVENT_TYPES, ALERT_SUFFIX, context);
    }

    public static void saveLastReadZoneactionEventId(String[] circleIds, Context context) {
        saveLastReadEventIds(circleIds, ZONEACTION_EVENT_TYPES, ZONEACTION_SUFFIX, context);
    }

    public static void saveLastReadRequestEventId(String[] circleIds, Context context) {
        saveLastReadEventIds(circleIds, REQUEST_EVENT_TYPES, REQUEST_SUFFIX, context);
    }

    public static void saveLastReadNoticeEventId(String[] circleIds, Context context) {
        saveLastReadEventIds(circleIds, NOTICE_EVENT_TYPES, NOTICE_SUFFIX, context);
    }

    public static void saveLastReadUserEventId(String[] circleIds, Context context) {
        saveLastReadEventIds(circleIds, USER_EVENT_TYPES, USER_SUFFIX, context);
    }

    public static void saveLastReadPartnerEventId(String circleId, Context context) {
        saveLastReadEventIds(new String[]{circleId}, PARTNER_EVENT_TYPES, PARTNER_SUFFIX, context);
    }

    /**
     * A circle without events of these types keeps its stored id; a null array saves nothing.
     */
    private static void saveLastReadEventIds(String[] circleIds, String[] modelTypes, String suffix, Context context) {
        if (circleIds == null) {
            return;
        }
        final DataStore dataStore = dataStore(context);
        final Map<String, String> lastReadIds = new HashMap<>();
        for (String circleId : circleIds) {
            if (circleId == null) {
                continue;
            }
            final String lastEventId = dataStore.getLastEventId(null, false, modelTypes, false, null, false, circleId);
            if (lastEventId != null) {
                lastReadIds.put(circleId + suffix, lastEventId);
            }
        }
        FamilonetPreferences.saveLastReadEventIds(context, lastReadIds);
    }

    public static List<EventModel> getUnreadChatEvents(DataStore dataStore, Context context) {
        return getUnreadEvents(dataStore, CHAT_EVENT_TYPES, CHAT_SUFFIX, context);
    }

    public static List<EventModel> getUnreadAlertEvents(Context context) {
        return getUnreadEvents(dataStore(context), ALERT_EVENT_TYPES, ALERT_SUFFIX, context);
    }

    public static List<EventModel> getUnreadZoneactionEvents(Context context) {
        return getUnreadEvents(dataStore(context), ZONEACTION_EVENT_TYPES, ZONEACTION_SUFFIX, context);
    }

    public static List<EventModel> getUnreadRequestEvents(Context context) {
        return getUnreadEvents(dataStore(context), REQUEST_EVENT_TYPES, REQUEST_SUFFIX, context);
    }

    public static List<EventModel> getUnreadNoticeEvents(Context context) {
        return getUnreadEvents(dataStore(context), NOTICE_EVENT_TYPES, NOTICE_SUFFIX, context);
    }

    public static List<EventModel> getUnreadUserEvents(Context context) {
        return getUnreadEvents(dataStore(context), USER_EVENT_TYPES, USER_SUFFIX, context);
    }

    /**
     * The events of these types in the current user's circles after each circle's last read one,
     * newest first, without the user's own.
     */
    private static List<EventModel> getUnreadEvents(DataStore dataStore, String[] modelTypes, String suffix, Context context) {
        final UserModel currentUser = dataStore.getCurrentUser();
        final Map<String, String> afterIdsByCircle = new HashMap<>();
        if (currentUser != null) {
            for (String circleId : currentUser.getCircles()) {
                afterIdsByCircle.put(circleId, getLastReadEventId(circleId, suffix, context));
            }
        }
        final String userId = currentUser != null ? currentUser.getId() : null;
        return dataStore.getEventList(DataStore.DEFAULT_EVENTLIST_SIZE, afterIdsByCircle, modelTypes, false, userId, true);
    }
}
