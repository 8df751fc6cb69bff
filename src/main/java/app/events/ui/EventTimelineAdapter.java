/*
 * Turns a user's stored events into list rows for a timeline. reload fetches up to 50 events of
 * five types plus the total count, and rebuildItems sorts them into same-day EventGroup rows,
 * adding month headings and placeholder separators. Without premium, it can cut the history off at
 * a feature-flag limit by placing a load-more bar. getCount, getItem and getView all apply the
 * same position offsets for an optional alerts header row and an alert button row. The header,
 * alert, empty and load-more views are built once, kept in fields and reused.
 */
package app.events.ui;

import app.alerts.ConsistencyAlertsView;
import app.billing.BillingManager;
import app.circle.model.ZoneRepository;
import app.zalmevex.map.SortComparator;
import app.zalmevex.map.UserProfileFragment;
import app.injection2.AppComponent;
import app.core.util2.AppHelpers;
import app.logging.Logger2;
import app.location2.ClickDispatcher;
import app.share.model.SharedZoneModel;
import app.support.CommonUtils;
import featureflag.FeatureFlagsCache;
import compat.ColorCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.IBaseModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.persistance.DataStore;

public final class EventTimelineAdapter extends BaseAdapter {
    /**
     * Event type ids passed to both the total-count query and the list query in reload, so the
     * count and the loaded page cover the same types.
     */
    public static final int[] eventTypes = {
            EventModel.Type.CIRCLE_JOINED.id,
            EventModel.Type.USER_UPDATED.id,
            EventModel.Type.CHECKIN_CREATED.id,
            EventModel.Type.ALERT_CREATED.id,
            EventModel.Type.ZONEACTION_CREATED.id
    };
    public final ZoneRepository zoneRepository;
    public final DataStore groupStore;
    public final String activeGroupId;
    /**
     * Captured once at construction; setDayLabel compares against these two values to decide
     * whether a group is labelled as today.
     */
    public final int todayOfYear;
    public final int currentYear;
    public final boolean isCompact;
    public final UserModel user;
    public final Context context;
    public final DataStore dataStore;
    public final UserProfileFragment host;
    /**
     * events holds the raw loaded page, which rebuildItems sorts in place; items holds the rows
     * built from it (groups, month headings, placeholders).
     */
    public List<EventModel> events;
    public ArrayList<ListItem> items;
    public final ConsistencyAlertsView header;
    public ViewGroup headerView;
    public View alertView;
    public TextView emptyView;
    /**
     * lastAlertId is read in reload only when the user has an alert; rebuildItems skips the event
     * whose associated model has that id and keeps it here when its type is "alert".
     */
    public LocationModel lastAlert;
    public String lastAlertId;
    /**
     * -1 means no premium cutoff; otherwise it is the adapter position of the load-more bar, and
     * getCount returns this value plus one.
     */
    public int loadMorePosition = -1;
    public View loadMoreView;
    /**
     * When fewer events are loaded than exist, getCount adds one trailing row and getView shows
     * the plain load-more button there.
     */
    public int loadedCount;
    public int totalCount;
    public final BillingManager subscription;

    public final int itemPadding;
    public final int headerPadding;
    public final int sidePadding;

    public EventTimelineAdapter(UserProfileFragment host, UserModel user, ConsistencyAlertsView header, boolean isCompact,
                         ZoneRepository zoneRepository, DataStore groupStore, BillingManager subscription) {
        Calendar now = Calendar.getInstance();
        this.todayOfYear = now.get(Calendar.DAY_OF_YEAR);
        this.currentYear = now.get(Calendar.YEAR);
        this.isCompact = isCompact;
        this.header = header;
        this.host = host;
        this.context = host.getContext();
        Resources resources = context.getResources();
        this.itemPadding = resources.getDimensionPixelOffset(R.dimen.spacing_medium);
        // Example: with medium spacing 16px and small spacing 8px, headerPadding is 16 + 4 = 20px.
        this.headerPadding = itemPadding + resources.getDimensionPixelOffset(R.dimen.spacing_small) / 2;
        // One seventh of the screen width used as the empty placeholder's side padding, e.g.
        // 1080px wide gives 154px.
        this.sidePadding = context.getResources().getDisplayMetrics().widthPixels / 7;
        this.dataStore = FamilonetApplication.fromContext(context).appComponent.getDataStore();
        this.activeGroupId = dataStore.getActiveGroupId();
        this.user = user;
        this.zoneRepository = zoneRepository;
        this.groupStore = groupStore;
        this.subscription = subscription;
        // Called last because reload and rebuildItems read dataStore, user, groupStore,
        // subscription and header, which are all assigned above.
        this.reload();
    }

    @Override
    public final ListItem getItem(int adapterPos) {
        int listPos = adapterPos;
        // Removes the leading rows: one for the header when its alerts card has children, one for
        // the alert button. With both present, position 2 maps to items[0]; positions on leading
        // or trailing rows give null.
        listPos -= (header != null && header.alertsCardWrapper.getChildCount() > 0) ? 1 : 0;
        listPos -= user.getAlert() ? 1 : 0;
        if (listPos < 0 || listPos >= items.size()) {
            return null;
        }
        return items.get(listPos);
    }

    public final void rebuildItems() {
        items = new ArrayList<>();

        // premium feature "profile history"
        int limit = ((FeatureFlagsCache) CommonUtils.getDependencies(context)
                .getFeatureManager())
                .getCachedFlags()
                .getFlags()
                .getLimitHistory();
        CircleModel group = groupStore.getActiveGroup();
        boolean premium = subscription.hasPremium();
        if (premium || (group != null && group.isPremium())) {
            limit = -1;
        }
        boolean sectionRequiresPremium = limit != -1;

        // Reset before the rebuild so that a cutoff from an earlier build does not remain if this
        // build sets none.
        loadMorePosition = -1;

        // Grouping below compares each event only with the previously processed one, so it depends
        // on this in-place sort placing same-day events next to each other.
        Collections.sort(events, new SortComparator(this, 1));

        // first group all that occurred on the same day
        String type1;
        // Day of the last event that was grouped; skipped alert events bypass the assignment at
        // the end of the loop and leave it unchanged.
        Calendar day1 = null;
        EventGroup prevEventGroup = null;
        for (int i = 0 ; i < events.size(); i++) {
            EventModel event = events.get(i);

            // Top alert is already handled. Skip it.
            Object assoc = event.getAssociatedModel(dataStore);
            if (assoc instanceof IBaseModel) {
                // If the id matches but the model is not a LocationModel, the cast throws, the
                // exception is logged, and the event goes on to normal grouping.
                try {
                    if (!TextUtils.isEmpty(lastAlertId)
                            && ((IBaseModel) assoc).getId().equals(lastAlertId)) {
                        LocationModel location = (LocationModel) assoc;
                        if ("alert".equals(location.getType())) {
                            lastAlert = location;
                        }
                        continue;
                    }
                } catch (Exception e) {
                    Logger2.warn(e);
                }
            }

            EventGroup eventGroup = null;
            Calendar day2 = Calendar.getInstance();
            assoc = event.getAssociatedModel(dataStore);
            // Zone actions are dated by their measured-or-date value and all other events by their
            // own datetime; setDayLabel uses the same rule, so group and label agree.
            if (assoc instanceof ZoneactionModel) {
                ZoneactionModel action = (ZoneactionModel) assoc;
                day2.setTime(action.getMeasuredOrDate());
            } else {
                day2.setTime(event.getDatetime());
            }
            if (day1 == null || (day1.get(Calendar.YEAR) != day2.get(Calendar.YEAR))
                    || (day1.get(Calendar.DAY_OF_YEAR) != day2.get(Calendar.DAY_OF_YEAR))) {
                // A change of month or year from the previous event adds a "Month Year" heading
                // before the new group. A day change within the same month adds a PlaceholderItem
                // separator instead. The first event gets neither because day1 is null.
                if (day1 != null && ((day1.get(Calendar.YEAR) != day2.get(Calendar.YEAR))
                        || (day1.get(Calendar.MONTH) != day2.get(Calendar.MONTH)))) {
                    TextItem text = new TextItem();
                    text.text = day2.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + day2.get(Calendar.YEAR);
                    items.add(text);
                    eventGroup = new EventGroup();
                    setDayLabel(eventGroup, event);
                } else {
                    if (day1 != null) {
                        items.add(new PlaceholderItem());
                    }
                    eventGroup = new EventGroup();
                    setDayLabel(eventGroup, event);
                }
                eventGroup.events.add(event);
            } else {
                // On the same day, an event joins the previous group only if it and every event
                // already there are zone actions for the same zone. Any other same-day event
                // starts a new group with no separator before it.
                if (prevEventGroup != null && !prevEventGroup.events.isEmpty()) {
                    boolean addEvent = true;
                    ArrayList<EventModel> eventsInGroup = prevEventGroup.events;
                    String type = event.getAssociatedModelType();
                    for (EventModel eventInGroup : eventsInGroup) {
                        type1 = eventInGroup.getAssociatedModelType();
                        if (TextUtils.equals(type1, "zoneaction") && TextUtils.equals(type, "zoneaction")) {
                            ZoneactionModel action1 = (ZoneactionModel) event.getAssociatedModel(dataStore);
                            ZoneactionModel action = (ZoneactionModel) eventInGroup.getAssociatedModel(dataStore);
                            if (TextUtils.equals(action1.getZone(), action.getZone())) {
                                continue;
                            }
                        }
                        addEvent = false;
                        break;
                    }
                    if (addEvent) {
                        prevEventGroup.events.add(event);
                    } else {
                        eventGroup = new EventGroup();
                        eventGroup.events.add(event);
                    }
                } else {
                    eventGroup = new EventGroup();
                    eventGroup.events.add(event);
                }
            }
            // prevEventGroup only advances when a new group is created, so merged zone actions
            // keep extending the same group.
            if (eventGroup != null) {
                items.add(eventGroup);
                prevEventGroup = eventGroup;
            }
            day1 = day2;
        }

        int currentLimit = 0;
        // Only groups whose first event is a checkin, alert or zoneaction count toward the limit;
        // other types pass without counting. With limit 0 the check fires at i = 0, so the bar
        // comes right after the leading rows.
        if (sectionRequiresPremium) {
            // find the index position as to where the history stuff
            // should be hidden
            for (int i = 0; i < this.items.size(); i++) {
                if (currentLimit == limit) {
                    // Stops at the first item past the limit-th counted group. That item's row
                    // (plus one for each shown header or alert row, capped after the last item)
                    // becomes the load-more bar, and getCount ends there. For example, with limit
                    // 2 and items [Group(checkin), Placeholder, Group(alert), Group(checkin)], i =
                    // 3 gives 3, or 4 with a header.
                    int offset = ((header != null && header.alertsCardWrapper.getChildCount() > 0) ? 1 : 0)
                            + (user.getAlert() ? 1 : 0);
                    loadMorePosition = Math.min(i + offset, this.items.size() + offset);
                    return;
                }
                if (this.items.get(i) instanceof EventGroup && currentLimit <= limit) {
                    String type = ((EventModel) ((EventGroup) this.items.get(i)).events.get(0)).getAssociatedModelType();
                    if (type.equals("checkin") || type.equals("alert") || type.equals("zoneaction")) {
                        currentLimit++;
                    }
                }
            }
            // If we get here, this indicates that we didn't reach the limit (no need to hide anything)
        }
        // Reached when history is unlimited, or when the loop ends before the count reaches the
        // limit; in both cases every item is shown.
        loadMorePosition = -1;
    }

    public final void reload() {
        if (user.getAlert()) {
            // The stored id is kept per active group, so switching groups reads a different
            // setting.
            lastAlertId = dataStore.loadSetting("key_last_alert_id_" + activeGroupId);
        }
        totalCount = dataStore.getTotalEventCount(eventTypes, false, null, false, user.getId(), false);
        // Loads the first 50 events. loadedCount is set after rebuildItems and counts the skipped
        // alert event too, so it matches what the query returned.
        events = dataStore.getEventList(0, 50, null, eventTypes, false, null, false, user.getId(), false, dataStore.getActiveGroupId());
        if (events == null) {
            events = new ArrayList<>();
        }
        rebuildItems();
        loadedCount = events.size();

        // Tells the list to re-query getCount and getView, since items and possibly
        // loadMorePosition have changed.
        notifyDataSetChanged();
    }

    /**
     * Configures the EventGroup to show eg. 07Tue
     *
     * @param event   First event in the group, used to get the date
     * @param eventGroup Group to set the day on
     */
    public final void setDayLabel(EventGroup eventGroup, EventModel event) {
        Calendar day = Calendar.getInstance();
        Object assoc = event.getAssociatedModel(dataStore);
        if (assoc instanceof ZoneactionModel) {
            ZoneactionModel action = (ZoneactionModel) assoc;
            day.setTime(action.getMeasuredOrDate());
        } else {
            day.setTime(event.getDatetime());
        }
        // count gets the day of the month. The label is the localized "today" string only when
        // both day of year and year match the construction date, otherwise the short weekday name
        // in the default locale.
        eventGroup.count = day.get(Calendar.DAY_OF_MONTH);
        if (day.get(Calendar.DAY_OF_YEAR) == todayOfYear && day.get(Calendar.YEAR) == currentYear) {
            eventGroup.label = context.getString(R.string.today);
            return;
        }
        eventGroup.label = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

    /**
     * Only non-compact lists give row 0 the extra top padding through wrapWithPadding; compact
     * lists handle their first event row separately in getView.
     */
    public final boolean isFirstRow(int position) {
        return !isCompact && position == 0;
    }

    /**
     * Sets only vertical padding, resetting the view's horizontal padding to 0. The wrapper copies
     * the view's background so the padded area keeps the same colour.
     */
    public final FrameLayout wrapWithPadding(View view, int top, int bottom) {
        view.setPadding(0, top, 0, bottom);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.setBackground(view.getBackground());
        wrapper.addView(view);
        return wrapper;
    }

    @Override
    public final int getCount() {
        // Without a cutoff the count is items, plus one load-more row if more exist, plus the
        // header and alert rows, plus one empty row when items is empty. Example: 5 items, 50 of
        // 80 loaded, header and alert present gives 8.
        if (loadMorePosition == -1) {
            int count = items != null ? items.size() : 0;
            count += (loadedCount < totalCount) ? 1 : 0;
            count += (header != null && header.alertsCardWrapper.getChildCount() > 0) ? 1 : 0;
            count += user.getAlert() ? 1 : 0;
            count += (items != null && items.isEmpty()) ? 1 : 0;
            return count;
        }
        return loadMorePosition + 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Load More
        if (loadMorePosition != -1 && loadMorePosition == position) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.profile_history_load_more_bar, parent, false);
            convertView.findViewById(R.id.profile_history_load_more_bar).setOnClickListener(new ClickDispatcher(this, 3));
            return convertView;
        }

        // Must match the header test in getItem and getCount, or rows would shift between counting
        // and rendering.
        boolean hasHeader = header != null && header.alertsCardWrapper.getChildCount() > 0;
        int padding = itemPadding;
        int headerPadding = this.headerPadding;
        // header
        if (position == 0 && hasHeader) {
            // The header is configured and possibly wrapped only on the first call. Its first
            // child gets a 50dp left margin and large top and right margins.
            if (headerView == null) {
                header.setBackgroundResource(R.color.multi_select_item_background);
                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerParams.setMargins((int) AppHelpers.dpToPx(context.getResources(), 50), context.getResources().getDimensionPixelSize(R.dimen.spacing_large), context.getResources().getDimensionPixelSize(R.dimen.spacing_large), 0);
                header.getChildAt(0).setLayoutParams(headerParams);
                if (isFirstRow(position)) {
                    headerView = wrapWithPadding(header, headerPadding, padding);
                } else {
                    headerView = header;
                }
            }
            return headerView;

            // next alert
        } else if (user.getAlert() && ((position == 0 && !hasHeader) || (position == 1 && hasHeader))) {
            if (alertView != null) {
                return alertView;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            if (isFirstRow(position)) {
                alertView = wrapWithPadding(inflater.inflate(R.layout.timeline_item_alert_button, parent, false), headerPadding, 0);
            } else {
                alertView = inflater.inflate(R.layout.timeline_item_alert_button, parent, false);
            }

            if (lastAlert != null) {
                TextView timeView = alertView.findViewById(R.id.last_alert_time);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // Shows the last alert's time in 24-hour hours and minutes in the default locale.
                timeView.setText(format.format(lastAlert.getMeasuredOrDate()));

                TextView addressView = alertView.findViewById(R.id.last_alert_address);
                // The place text prefers the shared zone's title, then the alert's address, then
                // its title, and hides the field when all are empty.
                String zone = lastAlert.getZone();
                SharedZoneModel zoneModel = zoneRepository.getZone(zone);
                if (zoneModel != null) {
                    addressView.setText(zoneModel.getTitle());
                } else {
                    String address = lastAlert.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        addressView.setText(address);
                    } else if (!TextUtils.isEmpty(lastAlert.getTitle())) {
                        addressView.setText(lastAlert.getTitle());
                    } else {
                        addressView.setVisibility(View.GONE);
                    }
                }
            } else {
                alertView.findViewById(R.id.last_alert_time).setVisibility(View.GONE);
                alertView.findViewById(R.id.last_alert_address).setVisibility(View.GONE);
            }
            alertView.findViewById(R.id.alert_button).setOnClickListener(new MapOrLoadClickListener(this,0));
            alertView.findViewById(R.id.offline).setVisibility(View.GONE);

            return alertView;

            // no events placeholder
        } else if ((items.isEmpty() && ((position == 0 && !hasHeader && !user.getAlert())
                || (position == 1 && (user.getAlert() ^ hasHeader))
                || (position == 2)))) {

            if (emptyView == null) {
                TextView placeholder = new TextView(context);
                String name = user.getName();
                // Builds a possessive for the message. In German "s" is added unless the name
                // already ends in s. In English "Max" becomes "Max's" and "Chris" becomes
                // "Chris'". Other languages leave the name unchanged.
                if (name != null && name.length() > 0) {
                    if (Locale.GERMAN.getLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        if (!name.endsWith("s")) {
                            name += "s";
                        }
                    } else if (Locale.ENGLISH.getLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        if (name.endsWith("s")) {
                            name += "'";
                        } else {
                            name += "'s";
                        }
                    }
                }
                // Compact lists use the generic text without the user's name.
                if (isCompact) {
                    placeholder.setText(R.string.timeline_empty_generic);
                } else {
                    placeholder.setText(context.getString(R.string.timeline_empty, name));
                }
                placeholder.setTextColor(ColorCompat.getColor(context, R.color.textColorSecondary));
                // Uses medium spacing for the bottom (doubled) and for the top, except on a first
                // row, which takes headerPadding.
                padding = context.getResources().getDimensionPixelSize(R.dimen.spacing_medium);
                int top = isFirstRow(position) ? headerPadding : padding;
                placeholder.setPadding(sidePadding, top, sidePadding, padding * 2);
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTypeface(null, Typeface.ITALIC);
                placeholder.setTextSize(18);
                placeholder.setBackgroundResource(R.color.multi_select_item_background);
                emptyView = placeholder;
            }
            return emptyView;

            // load more button
        } else if (position - (hasHeader ? 1 : 0) - (user.getAlert() ? 1 : 0) == items.size() && loadedCount < totalCount) {
            if (loadMoreView == null) {
                loadMoreView = LayoutInflater.from(context).inflate(R.layout.profile_history_load_more, parent, false);
                loadMoreView.findViewById(R.id.profile_history_load_more).setOnClickListener(new MapOrLoadClickListener(this,1));
            }
            return loadMoreView;

            // normal list row
        } else {
            // getItem applies the leading-row offset. A new EventItemView is built on every call,
            // with its collaborators taken from the application component, and convertView is not
            // reused.
            ListItem item = getItem(position);
            if (item instanceof EventGroup) {
                EventGroup eventGroup = (EventGroup) item;
                EventItemView listItem = new EventItemView(this.context);
                AppComponent appComponent = FamilonetApplication.fromContext(context).appComponent;
                listItem.locationChecker = appComponent.geocodeQueueProvider.get();
                listItem.dataStore = appComponent.dataStoreProvider.get();
                listItem.imageLoader = new app.images.ImageLoader(context);
                listItem.dataProviders = appComponent.getEventRouter();
                listItem.zoneResolver = CommonUtils.getDatabase(context);
                listItem.setBackgroundResource(R.color.multi_select_item_background);
                listItem.setActivityStarter(this.host);
                listItem.setupEvent(eventGroup);
                if (isFirstRow(position)) {
                    return wrapWithPadding(listItem, headerPadding, 0);
                } else if (isCompact && position == 0) {
                    return wrapWithPadding(listItem, padding / 2, 0);
                } else {
                    return listItem;
                }
            } else if (item instanceof TextItem) {
                TextItem textItem = (TextItem) item;
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.timeline_item_text, parent, false);
                TextView text = view.findViewById(R.id.timeline_item_text);
                text.setText(textItem.text);
                if (isFirstRow(position)) {
                    return wrapWithPadding(view, headerPadding, 0);
                } else {
                    return view;
                }
            } else if (item instanceof PlaceholderItem) {
                LayoutInflater inflater = LayoutInflater.from(context);
                return inflater.inflate(R.layout.timeline_item_placeholder, parent, false);
            }
        }
        // Reached when getItem returns null or an unknown item type.
        return null;
    }
}
