package app.event.view;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.injection2.AppComponent;

import app.callbacks.CallbackDispatcher;

import app.zalmevex.map.EventListFragment;
import app.zalmevex.map.LocationResultConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.ViewClickListener;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.persistance.DataStore;

/**
 * rows holds event rows plus header-only rows and is shown in reverse order. Position 0 is a
 * loading row while more events remain, and the last position is always a blank spacer.
 */
public final class EventListAdapter extends BaseAdapter {

    /**
     * Only these types count toward the unread marker and the total event count.
     */
    public static final String[] ASSOCIATED_TYPES = {"message", "alert", "checkin"};

    public final Scheduler mainScheduler;
    public final Scheduler ioScheduler;
    public final FragmentActivity fragment;
    public final DataStore dataStore;
    public final Ta.b_2 disposables = new Ta.b_2();
    public final ArrayList<EventModel> events = new ArrayList<>();
    public final ArrayList<EventListItem> rows = new ArrayList<>();
    public final int todayDayOfYear;
    public final int yesterdayDayOfYear;
    public final int rowWidth;
    public final ArrayList<Integer> selectedPositions;
    public final AtomicBoolean loadingFlag;
    public final EventListFragment selectionHandler;
    public final List associatedTypes = Arrays.asList(ASSOCIATED_TYPES);
    public final View emptyView;
    public final View footerView;
    public final EventListFragment rowSelectionHandler;
    public final EventListFragment eventCallback;

    public int anchorPosition;
    public int loadedCount;
    public int totalEventCount;
    public boolean reloadPending;
    public String accountId;
    public int pageSize = 50;
    public View headerView;
    public String lastReadEventId;
    public String firstUnreadEventId;

    public EventListAdapter(
            final FragmentActivity fragment,
            final EventListFragment eventCallback,
            final EventListFragment selectionHandler,
            final EventListFragment rowSelectionHandler,
            final View emptyView,
            final View footerView
    ) {
        this.fragment = fragment;
        // Today and yesterday are computed once. Every day label is compared against these values
        // for the adapter's whole lifetime.
        todayDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Calendar calendar = Calendar.getInstance();
        // Yesterday is now minus 24 hours, so on January 1 this yields the previous year's last
        // day of year (365 or 366).
        calendar.setTimeInMillis(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1L));
        yesterdayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        rowWidth = fragment.getResources().getDimensionPixelOffset(R.dimen.map_pin_height);
        this.selectionHandler = selectionHandler;
        this.eventCallback = eventCallback;
        AppComponent component = FamilonetApplication.fromContext(fragment).appComponent;
        mainScheduler = (Scheduler) component.mainSchedulerProvider.get();
        ioScheduler = (Scheduler) component.ioSchedulerProvider.get();
        this.rowSelectionHandler = rowSelectionHandler;
        dataStore = FamilonetApplication.fromContext(fragment).appComponent.getDataStore();
        loadingFlag = new AtomicBoolean(false);
        this.emptyView = emptyView;
        this.footerView = footerView;
        // The initial load runs only when a user is signed in; otherwise the lists stay empty
        // until loadEvents is called.
        if (dataStore.getCurrentUser() != null) {
            loadEvents(true, false, false);
        }
        // loadedCount is only an initial capacity here, and the list grows as needed.
        selectedPositions = new ArrayList(
                loadedCount);
    }

    public final String dayLabel(Calendar calendar) {
        Locale defaultLocale = Locale.getDefault();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        if (dayOfYear == todayDayOfYear) {
            return fragment.getString(R.string.today);
        } else if (dayOfYear == yesterdayDayOfYear) {
            return fragment.getString(R.string.yesterday);
        } else {
            return calendar.get(Calendar.DAY_OF_MONTH) +
                    ". " +
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, defaultLocale) +
                    " " +
                    calendar.get(Calendar.YEAR);
        }
    }

    @Override
    public EventListItem getItem(final int position) {
        // Example: with 10 rows and no loading row, position 0 maps to index 9, position 9 to 0,
        // and position 10 (the spacer) to -1. With a loading row shown, position 1 maps to 9.
        int index = rows.size() - position - (loadedCount < totalEventCount ? 0 : 1);
        if (index >= 0 && index < rows.size()) {
            return rows.get(index);
        }
        // Out-of-range positions return null and request a redraw, so callers must handle null.
        notifyDataSetChanged();
        return null;
    }

    /**
     * Example: A and B on day 1 and C on day 2 give rows A, B, header(day1), C, header(day2).
     * Reversed on screen, each header sits above its day's events. A single event gives A, header.
     */
    public final ArrayList<EventListItem> buildRows(final List<EventModel> events) {
        // this method converts list of events into list of EventListItems used by listview
        // note that some EventListItems are rendered as headers
        int size = events.size();
        ArrayList<EventListItem> rows = new ArrayList<>();
        String firstUnreadEventParentId = null;
        for (int i = 0; i < size; i++) {
            EventListItem listItem = new EventListItem();
            if (i > 0) {

                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTime(events.get(i).getDatetime());

                Calendar previousCalendar = Calendar.getInstance();
                previousCalendar.setTime(events.get(i - 1).getDatetime());
                if (currentCalendar.get(Calendar.DAY_OF_YEAR) !=
                        previousCalendar.get(Calendar.DAY_OF_YEAR)) {
                    listItem.headerText = dayLabel(previousCalendar);
                    if (todayDayOfYear == previousCalendar.get(Calendar.DAY_OF_YEAR)) {
                        listItem.isToday = true;
                    }
                    rows.add(listItem);
                    listItem = new EventListItem();
                    listItem.event = events.get(i);
                    listItem.headerText = dayLabel(currentCalendar);
                    if (todayDayOfYear == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                        listItem.isToday = true;
                    }
                    rows.add(listItem);
                    if (events.size() - 1 == i) {
                        listItem = new EventListItem();
                        listItem.headerText = dayLabel(currentCalendar);
                        if (todayDayOfYear == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                            listItem.isToday = true;
                        }
                        rows.add(listItem);
                    }
                } else {
                    listItem.event = events.get(i);
                    listItem.headerText = dayLabel(currentCalendar);
                    if (todayDayOfYear == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                        listItem.isToday = true;
                    }
                    if (events.size() - 1 == i) {
                        rows.add(listItem);
                        listItem = new EventListItem();
                        if (todayDayOfYear == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                            listItem.isToday = true;
                        }
                        listItem.headerText = dayLabel(currentCalendar);
                    }
                    rows.add(listItem);
                }
            } else {
                listItem.event = events.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(listItem.event.getDatetime());
                listItem.headerText = dayLabel(calendar);
                if (todayDayOfYear == calendar.get(Calendar.DAY_OF_YEAR)) {
                    listItem.isToday = true;
                }
                if (events.size() == 1) {
                    rows.add(listItem);
                    listItem = new EventListItem();
                    calendar = Calendar.getInstance();
                    calendar.setTime(events.get(i).getDatetime());
                    listItem.headerText = dayLabel(calendar);
                    if (todayDayOfYear == calendar.get(Calendar.DAY_OF_YEAR)) {
                        listItem.isToday = true;
                    }
                }
                rows.add(listItem);
            }
            EventModel event = events.get(i);
            // This check runs before publisher tracking below, so the last-read event itself never
            // becomes the marker. The marker is the newest earlier event by someone else of an
            // associated type. Example: [X by other, Y by self, L last read] marks X.
            if (TextUtils.equals(lastReadEventId, event.getId())) {
                // the last event by someone else seen before the last read event
                firstUnreadEventId = firstUnreadEventParentId;
            }
            if (!TextUtils.equals(event.getPublisher(), accountId) &&
                    associatedTypes.contains(event.getAssociatedModelType())) {
                firstUnreadEventParentId = event.getId();
            }
        }

        // mark last event unread when no unread events have been recognized
        if (!events.isEmpty() &&
                TextUtils.isEmpty(lastReadEventId) &&
                TextUtils.isEmpty(firstUnreadEventId) &&
                !TextUtils.equals(events.get(events.size() - 1).getPublisher(), accountId)) {
            firstUnreadEventId = events.get(events.size() - 1).getId();
        }

        // return converted events
        return rows;
    }

    /**
     * Loads events from db and refreshes ListView adapter.
     */
    public final void loadEvents(
            final boolean reload,
            final boolean updateLastReadEvent,
            final boolean loadMore
    ) {
        // A call made while a load is running is dropped, not queued. The flag must be cleared
        // again before any further load can start.
        if (loadingFlag.compareAndSet(false, true)) {
            boolean isEmpty;
            // && binds tighter than ||, so a last-read update forces a reload only when it is not
            // a load-more.
            boolean shouldReload = reloadPending
                    || reload
                    || events.isEmpty()
                    || updateLastReadEvent && !loadMore;

            // remember whether there were no events on screen before loading
            isEmpty = events.isEmpty();

            // actual data load occurs here
            EventLoadTask task = new EventLoadTask(this, shouldReload);
            Single load = Single.fromCallable(task).subscribeOn(ioScheduler).observeOn(mainScheduler);
            LocationResultConsumer onResult = new LocationResultConsumer(1, this, isEmpty);
            CallbackDispatcher onError = new CallbackDispatcher(14);
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onResult, onError);
            load.subscribe(observer);
            // The observer is kept in disposables so that pending loads can be disposed together.
            disposables.d(observer);
        }
    }

    public final void toggleSelection(final int position) {
        // toggle multi selection and adjust listview
        if (selectedPositions.contains(position)) {
            // The boxed Integer selects remove(Object); remove(int) would delete by index instead.
            selectedPositions.remove(Integer.valueOf(position));
        } else {
            selectedPositions.add(position);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 10 rows, 20 loaded and 50 in total give 10 + 1 loading row + 1 spacer = 12.
        int count = rows != null ? rows.size() : 0;

        // loading row
        if (loadedCount < totalEventCount) {
            count += 1;
        }
        // bottom space row
        count += 1;
        return count;
    }

    @Override
    public long getItemId(final int position) {
        // position doubles as item id
        return position;
    }

    @Override
    public View getView(
            final int position,
            final View convertView,
            final ViewGroup parent
    ) {
        View view;

        // show first row as loading
        if (position == 0 && loadedCount < totalEventCount) {
            // The loading header is inflated once and reused, ignoring convertView.
            if (headerView == null) {
                view = LayoutInflater.from(fragment).inflate(R.layout.event_list_loading_header,
                        parent, false);
                headerView = view;
                view.findViewById(R.id.loadOlder).setOnClickListener(
                        new ViewClickListener(this, 25)
                );
            } else {
                view = headerView;
            }
            return view;
        }

        // show last row as empty
        if (position == getCount() - 1) {
            // A new spacer view is created on every call, with a height of rowWidth.
            view = new View(fragment);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    rowWidth));
            return view;
        }

        EventListItem item = getItem(position);
        EventModel event;

        // event related row
        if (item != null && (event = item.event) != null) {
            EventItemView row;
            View view2;

            // Only EventItemView instances are recycled; header rows are inflated fresh each time.
            if (!(convertView instanceof EventItemView)) {
                row = new EventItemView(fragment, rowSelectionHandler);
                view2 = row;
            } else {
                row = (EventItemView) convertView;
                view2 = row;
            }
            row.setIsLastUnreadEvent(event.getId().equals(firstUnreadEventId));
            row.setPosition(position);
            row.setSelected(selectedPositions.contains(position));
            row.setAccountId(accountId);
            row.setEventCallback(selectionHandler);
            row.setupEvent(event);
            view = view2;
        } else /*header row*/ {
            TextView view3;
            String headerText = item.headerText;
            view = LayoutInflater.from(fragment).inflate(R.layout.event_list_header, parent, false);
            view3 = view.findViewById(R.id.text);
            view3.setText(headerText);
        }

        // attach item to view
        view.setTag(item);
        return view;
    }
}
