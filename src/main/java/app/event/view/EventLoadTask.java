package app.event.view;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NotificationDataHelper;

/**
 * This runs on the io scheduler and writes adapter fields directly, except the loaded lists, which
 * are replaced on the main thread just before the main-thread observer in loadEvents sees the
 * result.
 */
public final class EventLoadTask implements Callable<Boolean> {

    public final EventListAdapter adapter;
    public final boolean reload;

    public EventLoadTask(EventListAdapter adapter, boolean reload) {
        this.adapter = adapter;
        this.reload = reload;
    }

    /**
     * Returns true only when a current user exists and reload is set. Otherwise the adapter's
     * lists are left untouched and false is returned.
     */
    @Override
    public Boolean call() {
        List<EventModel> newEvents = null;
        ArrayList<EventListItem> newRows = null;

        DataStore dataStore = adapter.dataStore;
        UserModel currentUser = dataStore.getCurrentUser();
        if (currentUser != null) {
            adapter.accountId = currentUser.getId();

            // fetch last read event id
            adapter.lastReadEventId = NotificationDataHelper.getLastReadEventId(dataStore
                    .getActiveGroupId(), "_last_unread_event_id", adapter.fragment);

            if (reload) {
                // This is cleared before buildRows because buildRows only assigns it on a match;
                // without the reset a stale marker would survive a reload.
                adapter.firstUnreadEventId = null;

                // fetch first page of events
                newEvents = adapter.dataStore.getEventList(0, adapter.pageSize, null, null, false,
                        EventListAdapter.ASSOCIATED_TYPES, false, null, false, adapter.dataStore
                        .getActiveGroupId());

                // convert event models into model that contains header
                newRows = adapter.buildRows(newEvents);
            }

            // empty list
            if (newEvents == null) {
                newEvents = new ArrayList<>();
                newRows = new ArrayList<>();
            }

            // replace loaded items
            if (reload) {
                // events and rows are replaced together so that getCount and getItem index the
                // same snapshot. The list view reads them on the main thread, so they are replaced
                // there, on the scheduler that then delivers this result.
                final int totalEventCount = dataStore.getTotalEventCount(
                        EventListAdapter.ASSOCIATED_TYPES, false);
                final List<EventModel> loadedEvents = newEvents;
                final ArrayList<EventListItem> loadedRows = newRows;
                adapter.mainScheduler.scheduleDirect(() -> {
                    adapter.totalEventCount = totalEventCount;
                    adapter.events.clear();
                    adapter.events.addAll(loadedEvents);
                    adapter.rows.clear();
                    adapter.rows.addAll(loadedRows);
                });
                return true;
            }
        }
        return false;
    }
}
