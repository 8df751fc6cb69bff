/*
 * Runs one of two data-store queries in call(), chosen by kind, and returns a list. Kind 0 builds
 * a Member for each user of a group, marks the current user, attaches a saved location and sorts
 * the result with MemberComparator. Every other kind reads notification events from the
 * repository's DataStore and drops some user updates. Missing inputs give an empty list instead of
 * an exception. The fields are cast per kind, so the constructor used must match the branch: the
 * three-argument forms give kind 1.
 */
package app.di;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.data.Member;
import net.zalmevex.android.persistance.DataStore;

import app.core.util.AppHelpers;






/**
 * One Callable with two jobs picked by kind, and the types of owner, key and extra change with
 * it. Kind 0 lists a group's members, any other kind filters notification events (the WorkManager
 * internals that R8 merged in as kinds 2 and 3 are left out: nothing builds them).
 */
public final class DataQueryCallable implements Callable {
    public final int kind;
    public final Object owner;
    public final Object key;
    public final Object extra;

    /**
     * Sets kind 1, so call() takes the event branch with key as the tracking key and extra as the
     * filter id.
     */
    public DataQueryCallable(EventRepository owner, String key, String extra) {
        kind = 1;
        this.owner = owner;
        this.key = key;
        this.extra = extra;
    }

    /** Kind 1 for the group list, which holds the repository as groups.GroupEvents. */
    public DataQueryCallable(groups.GroupEvents owner, String key, String extra) {
        // Delegates with a cast, so owner must actually be an EventRepository or this throws
        // ClassCastException.
        this((EventRepository) owner, key, extra);
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                EventRepository repository = (EventRepository) owner;
                UserModel currentUser = (UserModel) extra;
                // A null user or group id skips the query and returns a fresh empty list.
                if (currentUser != null) {
                    String groupId = (String) key;
                    if (groupId != null) {
                        DataStore dataStore = repository.dataStore;
                        List<UserModel> users = dataStore.getUsers(groupId);
                        ArrayList<Member> list = new ArrayList<>();
                        for (UserModel nextUser : users) {
                            if (nextUser != null) {
                                // MemberComparator places members whose location is null after
                                // those that have one.
                                LocationModel locationModel = AppHelpers.loadLocationSetting(dataStore, groupId, nextUser.getId(), "location_event");
                                // The ids are compared with equals, so currentUser.getId() must
                                // not be null.
                                boolean isMe = currentUser.getId().equals(nextUser.getId());
                                list.add(new Member(groupId, nextUser, locationModel, isMe));
                            }
                        }
                        Collections.sort(list, new MemberComparator());
                        return list;
                    }
                }
                return new ArrayList<>();
            }
            default: {
                EventRepository repository = (EventRepository) owner;
                String trackingKey = (String) key;
                if (trackingKey != null) {
                    String filterId = (String) extra;
                    if (filterId != null) {
                        EventModel.Type[] types = EventRepository.NOTIFICATION_TYPES;
                        // Passes 100, the notification types and both ids to the store; only
                        // USER_UPDATED entries are filtered below.
                        List<EventModel> eventsForNotificationCenter = repository.dataStore.getEventsForNotificationcenter(100, types, trackingKey, filterId);
                        ArrayList<EventModel> list = new ArrayList<>();
                        // Example with trackingKey "k": a USER_UPDATED whose changes are
                        // {"battery":1} is dropped, {"name":"A"} is kept, {"tracking":{"x":true}}
                        // is dropped and {"tracking":{"k":true}} is kept; events of other types
                        // are all kept.
                        for (EventModel event : eventsForNotificationCenter) {
                            // user updates are only shown for visible changes and for tracking changes of this key
                            if (event.getType() == EventModel.Type.USER_UPDATED
                                    && (!event.getChanges().has("name") && !event.getChanges().has("avatar")
                                    && !event.getChanges().has("tracking") && !event.getChanges().has("premium")
                                    || event.getChanges().has("tracking")
                                    && !event.getChanges().optJSONObject("tracking").has(trackingKey))) {
                                continue;
                            }
                            list.add(event);
                        }
                        return list;
                    }
                }
                return new ArrayList<>();
            }
        }
    }

    /**
     * Takes extra before key in its parameters; kind is stored as given, and any value other than
     * 0 falls into the event branch.
     */
    public DataQueryCallable(Object owner, Object extra, Object key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.key = key;
    }
}
