/*
 * Draws one EventGroup as a card inside this LinearLayout. The first event's associated model type
 * picks the layout: check-in, alert, zone action, or a plain sentence for anything else.
 * setupEvent clears old children and dispatches to a builder. Each builder inflates into this
 * view, stores its card view in selectedView so setSelected can forward the highlight, and fills
 * the shared footer. Check-in and alert cards ask the GeocodeQueue for an address. When the
 * address is still pending, the label is remembered so onSuccess or onFailure can fill it later.
 */
package app.events.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alerts.EventDescriber;
import app.circle.model.ZoneRepository;
import app.core.util2.AppHelpers;
import compat.ColorCompat;
import app.images.ImageLoader;
import app.places.ItemClickListener;
import javax.inject.Provider;
import registry.ProviderRegistry;
import app.share.model.SharedImageModel;
import app.share.model.SharedZoneModel;
import formatting.TitleFormatter;
import location.AddressCallback;
import location.GeocodeQueue;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.zalmevex.android.R;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.persistance.DataStore;

public final class EventItemView extends LinearLayout implements AddressCallback {
    /**
     * Cast to UserProfileFragment by EventClickListener when a check-in or alert card is tapped.
     */
    public ContextHost activityStarter;
    /**
     * Label waiting for a geocode result, paired with addressLocation. The callbacks touch it only
     * when their location equals that one.
     */
    public TextView addressView;
    private LocationModel addressLocation;
    public ImageLoader imageLoader;
    public ProviderRegistry dataProviders;
    public DataStore dataStore;
    /**
     * Group currently shown; setupEvent skips rebuilding when it is handed the same instance.
     */
    public EventGroup event;
    public GeocodeQueue locationChecker;
    /**
     * Assigned in setupEvent and read by describeZoneAction, so it is null until the first bind.
     */
    public Resources resources;
    public boolean selected;
    public View selectedView;
    public ZoneRepository zoneResolver;

    public EventItemView(Context context) {
        super(context);
    }

    /**
     * Prefers the title, then the address. When both are empty, the label keeps whatever text it
     * already had.
     */
    public static void setLocationText(TextView view, LocationModel locationModel) {
        if (!TextUtils.isEmpty(locationModel.getTitle())) {
            view.setText(locationModel.getTitle());
        } else if (!TextUtils.isEmpty(locationModel.getAddress())) {
            view.setText(locationModel.getAddress());
        }
    }

    /**
     * A zero count with an empty label makes the footer INVISIBLE, so it keeps its space. A count
     * of 0 with a non-empty label still shows "0".
     */
    public static void bindFooter(View footer, EventGroup event) {
        if (event.count == 0 && TextUtils.isEmpty(event.label)) {
            footer.setVisibility(View.INVISIBLE);
            return;
        }
        ((TextView) footer.findViewById(R.id.tv_count)).setText(String.valueOf(event.count));
        ((TextView) footer.findViewById(R.id.tv_footer_label)).setText(event.label);
    }

    /**
     * Stores the flag and passes it only to the card's inner view. super is not called, so this
     * layout's own selected state is not changed.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.selectedView != null) {
            this.selectedView.setSelected(selected);
        }
    }

    /**
     * The group must hold at least one event, since only the first event's associated model type
     * picks the builder.
     */
    public void setupEvent(EventGroup newEvent) {
        // EventGroup does not override equals, so only the exact instance already bound is
        // skipped, leaving its views and any pending label untouched.
        if (newEvent.equals(this.event)) {
            return;
        }
        this.resources = getResources();
        String type = ((EventModel) newEvent.events.get(0)).getAssociatedModelType();
        this.event = newEvent;
        // Builders inflate with this view as parent, which appends. Without clearing, a rebind
        // would stack a second card below the first.
        removeAllViews();
        if (TextUtils.equals(type, "checkin")) {
            setupCheckinEvent(newEvent);
        } else if (TextUtils.equals(type, "alert")) {
            setupAlertEvent(newEvent);
        } else if (TextUtils.equals(type, "zoneaction")) {
            setupZoneActionEvent(newEvent);
        } else {
            setupPlainEvent(newEvent);
        }
    }


    /**
     * Builds a check-in card from the first event's location: a time line, an optional message, an
     * optional scaled picture, the address, the companions and the footer.
     */
    private void setupCheckinEvent(EventGroup event) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final LocationModel location = (LocationModel) ((EventModel) event.events.get(0)).getAssociatedModel(this.dataStore);
        View view = inflater.inflate(R.layout.event_checkin, this);
        View touchable = view.findViewById(R.id.event_touchable);
        // The card opens the map only when both coordinates exist; otherwise it gets no click
        // listener.
        if (location.getLatitude() != null && location.getLongitude() != null) {
            touchable.setOnClickListener(new EventClickListener(this, event, 1));
        }
        this.selectedView = touchable;
        touchable.setSelected(this.selected);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvDate.setText(resources.getString(R.string.event_checkin, formatDateTime(((EventModel) event.events.get(0)).getDatetime())));
        String message = location.getMessage();
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        // Link movement lets links in the message be tapped. An empty message hides the line
        // entirely.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        final EventModel m = (EventModel) event.events.get(0);
        final ImageView imageView = view.findViewById(R.id.iv_picture);
        SharedImageModel image = location.getSharedImage();
        // A picture is shown only when the shared image has a non-empty id; otherwise the image
        // view is GONE.
        if (image != null && !TextUtils.isEmpty(image.getId())) {
            Point size = AppHelpers.getScreenSize(getContext());
            // Width is the screen width minus 50dp, minus 20dp per side, minus the card's end
            // margin. For example, a 1080px screen at 3x density with a 24px margin gives 1080 -
            // 150 - 120 - 24 = 786px.
            int width = Math.round((float) (size.x - AppHelpers.dpToPx(resources, 50.0f)) - (AppHelpers.dpToPx(getResources(), 20.0f) * 2.0f) - getResources().getDimensionPixelSize(R.dimen.event_card_margin_end));
            // The height-to-width ratio is clamped to 0.4..1.0. A 1000x2000 image (2.0) becomes
            // square, and a 2000x500 image (0.25) is drawn at 0.4, so 786 becomes 314px high.
            float scale = (float) image.getHeight() / (float) image.getWidth();
            if (scale > 1.0f) {
                scale = 1.0f;
            } else if (scale < 0.4f) {
                scale = 0.4f;
            }
            int height = Math.round((float) width * scale);
            imageView.setVisibility(VISIBLE);
            imageView.setOnClickListener(new ItemClickListener(this, image, m, 8));
            this.imageLoader.load(image).into(imageView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(0, (int) this.resources.getDimension(R.dimen.event_picture_margin_top), 0, 0);
            imageView.setLayoutParams(lp);
        } else {
            imageView.setVisibility(GONE);
        }
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_location);
        // A false answer means the address is pending, so the label and location are kept for the
        // callbacks. Any non-null answer fills the label now. A null answer hides the label only
        // when the location has no coordinates.
        Boolean complete = this.locationChecker.requestGeocode(location, this, 1, 2);
        if (complete != null) {
            if (!complete) {
                this.addressView = tvLocation;
                this.addressLocation = location;
            }
            setLocationText(tvLocation, location);
        } else if (!location.hasCoordinates()) {
            tvLocation.setVisibility(GONE);
        }
        List<UserModel> company = location.getCompany(this.dataStore);
        // Names are bolded and joined after the checkin_other_users prefix. One name gives "A",
        // two give "A and B", and three give "A, B and C", with "and" read from resources.
        if (company != null && company.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(resources.getString(R.string.checkin_other_users));
            int count = company.size();
            for (int i = 0; i < count; i++) {
                sb.append(AppHelpers.boldHtml(company.get(i).getName()));
                if (i < count - 1) {
                    if (i == count - 2) {
                        sb.append(' ');
                        sb.append(resources.getString(R.string.and));
                        sb.append(' ');
                    } else {
                        sb.append(", ");
                    }
                }
            }
            TextView tvOtherUsers = (TextView) view.findViewById(R.id.tv_other_users);
            tvOtherUsers.setText(Html.fromHtml(sb.toString()));
        } else {
            view.findViewById(R.id.tv_other_users).setVisibility(GONE);
        }
        ImageView ivTypeIcon = (ImageView) view.findViewById(R.id.iv_type_icon);
        ivTypeIcon.setColorFilter(Color.BLACK);
        ivTypeIcon.setAlpha(0.5f);
        View footer = view.findViewById(R.id.event_footer);
        bindFooter(footer, event);
    }

    /**
     * Builds an alert card: always clickable to the map, with an address label, a time line and
     * the footer.
     */
    private void setupAlertEvent(EventGroup event) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final LocationModel location = (LocationModel) ((EventModel) event.events.get(0)).getAssociatedModel(this.dataStore);
        View view = inflater.inflate(R.layout.event_alert, this);
        View touchable = view.findViewById(R.id.event_touchable);
        touchable.setOnClickListener(new EventClickListener(this, event, 0));
        this.selectedView = touchable;
        touchable.setSelected(this.selected);
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_alert_location);
        Boolean complete = this.locationChecker.requestGeocode(location, this, 1, 2);
        // Only a false answer leaves the label waiting for onSuccess or onFailure.
        if (complete != null && !complete) {
            this.addressView = tvLocation;
            this.addressLocation = location;
        }
        // Unlike the check-in card, the label is filled even when requestGeocode answers null.
        setAddressText(tvLocation, location);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_alert_date);
        tvDate.setText(getResources().getString(R.string.event_alert_time, formatDateTime(((EventModel) event.events.get(0)).getDatetime())));
        View footer = view.findViewById(R.id.event_footer);
        bindFooter(footer, event);
    }

    /**
     * Ignored unless a label is waiting and the result is for the same location. The location's
     * own type then picks the check-in or alert wording; other types change nothing.
     */
    @Override
    public void onSuccess(LocationModel location) {
        if (this.addressView != null && location.equals(this.addressLocation)) {
            if ("checkin".equals(location.getType())) {
                setLocationText(this.addressView, location);
            } else if ("alert".equals(location.getType())) {
                setAddressText(this.addressView, location);
            }
        }
    }

    /**
     * Same guards as onSuccess. On failure, the label falls back to TitleFormatter's text for the
     * location.
     */
    @Override
    public void onFailure(LocationModel locationModel) {
        if (this.addressView != null && locationModel.equals(this.addressLocation) && ("checkin".equals(locationModel.getType()) || "alert".equals(locationModel.getType()))) {
            this.addressView.setText(TitleFormatter.format(getContext(), locationModel));
        }
    }

    /**
     * Builds a one-line card whose sentence depends on the first event's type, naming an actor
     * and, for check-ins and alerts, the place.
     */
    private void setupPlainEvent(EventGroup event) {
        String text;
        EventModel m = (EventModel) event.events.get(0);
        Context context = getContext();
        UserModel publisher = m.getPublisherModel(this.dataStore);
        UserModel users = m.getAssociatedModel(this.dataStore) instanceof UserModel ? (UserModel) m.getAssociatedModel(this.dataStore) : null;
        LocationModel location = m.getAssociatedModel(this.dataStore) instanceof LocationModel ? (LocationModel) m.getAssociatedModel(this.dataStore) : null;
        // An empty or missing publisher name falls back to the associated user's name, else the
        // location's name, else "someone". A user or location is used even when its own name is
        // empty.
        String actor = publisher != null ? publisher.getName() : null;
        if (TextUtils.isEmpty(actor)) {
            if (users != null) {
                actor = users.getName();
            } else if (location != null) {
                actor = location.getName();
            } else {
                actor = context.getString(R.string.someone);
            }
        }

        switch (m.getType()) {
            case CIRCLE_JOINED:
                text = context.getString(R.string.circle_joined_event);
                break;
            case USER_UPDATED:
                // The describer for this type is fetched from dataProviders through its Provider
                // and then describes the event.
                text = ((EventDescriber) ((Provider) this.dataProviders.get(EventModel.Type.USER_UPDATED)).get()).describe(m);
                break;
            // Four wordings cover whether a title and a message are present. With both present,
            // the message is passed before the title.
            case CHECKIN_CREATED:
                Object check = m.getAssociatedModel(this.dataStore);
                if (TextUtils.isEmpty(((LocationModel) check).getTitle())) {
                    if (TextUtils.isEmpty(((LocationModel) check).getMessage())) {
                        text = context.getString(R.string.event_checked_in_no_location, actor);
                    } else {
                        text = context.getString(R.string.event_checked_in_no_location_message, actor, ((LocationModel) check).getMessage());
                    }
                } else if (TextUtils.isEmpty(((LocationModel) check).getMessage())) {
                    text = context.getString(R.string.event_checked_in, actor, ((LocationModel) check).getTitle());
                } else {
                    text = context.getString(R.string.event_checked_in_with_message, actor, ((LocationModel) check).getMessage(), ((LocationModel) check).getTitle());
                }
                break;
            case ALERT_CREATED:
                check = (LocationModel) m.getAssociatedModel(this.dataStore);
                if (TextUtils.isEmpty(((LocationModel) check).getTitle())) {
                    text = context.getString(R.string.event_alerted_no_location, actor);
                } else {
                    text = context.getString(R.string.event_alerted, actor, ((LocationModel) check).getTitle());
                }
                break;
            case ZONEACTION_CREATED:
                text = ((EventDescriber) ((Provider) this.dataProviders.get(EventModel.Type.ZONEACTION_CREATED)).get()).describe(m);
                break;
            default:
                // Unknown types give an empty string, which still inflates a card with a blank
                // message.
                text = "";
                break;
        }
        // Only a describer can yield null here. A null leaves this view with no children after
        // removeAllViews.
        if (text != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.event_plain, this);
            TextView tv = (TextView) view.findViewById(R.id.tv_plain_message);
            tv.setText(text);
            TextView tvDate = (TextView) view.findViewById(R.id.tv_plain_date);
            tvDate.setText(formatDateTime(((EventModel) event.events.get(0)).getDatetime()));
            View footer = view.findViewById(R.id.event_footer);
            bindFooter(footer, event);
            this.selectedView = view.findViewById(R.id.event_card);
            this.selectedView.setSelected(this.selected);
        }
    }

    /**
     * Builds a zone-action card: a header with the zone name, one line per event in the group, and
     * an in/out icon taken from the first event.
     */
    private void setupZoneActionEvent(EventGroup event) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.event_zoneaction, this);
        LinearLayout actions = (LinearLayout) view.findViewById(R.id.zone_actions);
        Iterator<EventModel> eventIterator = event.events.iterator();

        // The group must be non-empty. The first event sets the header, the first line, the icon
        // and the click target.
        EventModel m = eventIterator.next();
        TextView name = (TextView) view.findViewById(R.id.tv_name);

        ZoneactionModel action = (ZoneactionModel) m.getAssociatedModel(this.dataStore);
        String zoneId = action.getZone();
        SharedZoneModel zone = this.zoneResolver.getZone(zoneId);
        if (zone != null) {
            name.setText(zone.getTitle());
        } else if (!TextUtils.isEmpty(action.getTitle())) {
            name.setText(action.getTitle());
        } else {
            name.setText(this.resources.getString(R.string.zoneaction_someone_zone));
        }
        String text = describeZoneAction((ZoneactionModel) m.getAssociatedModel(this.dataStore));

        int color = ColorCompat.getColor(context, R.color.black_54);
        TextView tv = new TextView(getContext());
        tv.setTextSize(12.0f);
        tv.setTextColor(color);
        tv.setText(text);
        actions.addView(tv);
        ImageView ivTypeIcon = (ImageView) view.findViewById(R.id.iv_type_icon);
        int icon = 0;
        action = (ZoneactionModel) m.getAssociatedModel(this.dataStore);
        // Directions other than IN and OUT leave the layout's default icon.
        switch (action.getDir()) {
            case IN:
                icon = R.drawable.ic_zone_in_light;
                ivTypeIcon.setImageResource(icon);
                break;
            case OUT:
                icon = R.drawable.ic_zone_out_light;
                ivTypeIcon.setImageResource(icon);
                break;
        }

        // Each remaining event adds one line, styled like the first, in the group's order.
        while (eventIterator.hasNext()) {
            m = eventIterator.next();
            text = describeZoneAction((ZoneactionModel) m.getAssociatedModel(this.dataStore));
            color = ColorCompat.getColor(context, R.color.black_54);
            tv = new TextView(getContext());
            tv.setTextSize(12.0f);
            tv.setTextColor(color);
            tv.setText(text);
            actions.addView(tv);
        }
        View touchable = view.findViewById(R.id.event_touchable);
        // action still holds the first event's model here, so a tap always targets that action
        // whatever the later lines show.
        touchable.setOnClickListener(new ItemClickListener(this, context, action, 7));
        this.selectedView = touchable;
        touchable.setSelected(this.selected);
        View footer = view.findViewById(R.id.event_footer);
        bindFooter(footer, event);
    }

    public void setActivityStarter(ContextHost activityStarter) {
        this.activityStarter = activityStarter;
    }

    /**
     * Any direction other than IN gets the out-of-zone wording, timed by the action's
     * measured-or-date value. Needs resources, which setupEvent assigns.
     */
    public final String describeZoneAction(ZoneactionModel action) {
        if (action.getDir() == ZoneactionModel.Dir.IN) {
            return this.resources.getString(R.string.zoneaction_someone_in_zone, formatDateTime(action.getMeasuredOrDate()));
        }
        return this.resources.getString(R.string.zoneaction_someone_out_of_zone, formatDateTime(action.getMeasuredOrDate()));
    }

    /**
     * Shows only the time of day, following the device's 12/24-hour setting. datetime must be
     * non-null.
     */
    public final String formatDateTime(Date datetime) {
        return DateUtils.formatDateTime(getContext(), datetime.getTime(), DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Unlike setLocationText, a resolved zone's title comes first, then the address, then the
     * title, then address_not_available. Every branch sets text, so no old text survives.
     */
    public final void setAddressText(TextView v, LocationModel location) {
        String zoneId = location.getZone();
        SharedZoneModel zone = this.zoneResolver.getZone(zoneId);
        if (zone != null) {
            v.setText(zone.getTitle());
        } else {
            String address = location.getAddress();
            if (!TextUtils.isEmpty(address)) {
                v.setText(address);
            } else if (!TextUtils.isEmpty(location.getTitle())) {
                v.setText(location.getTitle());
            } else {
                v.setText(R.string.address_not_available);
            }
        }
    }
}
