/*
 * Builds one row of an event list by inflating a layout into itself for the event's associated
 * model type: a check-in, a message, an alert or a request. setupEvent is the entry point. It
 * clears the row, decides whether the event is the account's own, and hands off to the
 * type-specific builder. Those builders share the bindAvatar, bindSharedImage, setDateText and
 * computeBubbleWidth helpers. Callers should set the account id, the last-unread flag and the
 * selection before setupEvent, because the build reads all three. When a location still needs an
 * address, the row registers itself with the geocode queue, and the onSuccess or onFailure
 * callback later rewrites the one TextView it stored.
 */
package app.event.view;

import compat.ColorCompat;
import formatting.TitleFormatter;
import delegation.DelegatingHolder;
import images.ImageLoader;
import app.injection2.AppComponent;
import location.AddressCallback;
import location.GeocodeQueue;
import app.logging.Logger2;
import app.zalmevex.map.EventListFragment;
import app.notifications.AvatarClickListener;
import app.places.ItemClickListener;
import app.share.model.SharedImageModel;
import app.share.model.SharedZoneModel;
import app.support.CommonUtils;
import app.core.util2.AppHelpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.MessageModel;
import net.zalmevex.android.model.RequestModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

/**
 * List item showing a single event: a message, a check-in, an alert or a request.
 */
@SuppressLint("ViewConstructor")
public final class EventItemView
        extends LinearLayout
        implements AddressCallback {

    /**
     * These sizes come from the system Resources rather than the activity's, and they are fixed
     * once per process. ICON_SIZE is the target side for the tick icon.
     */
    public static final int ICON_SIZE = (int) AppHelpers.dpToPx(Resources.getSystem(), 18);
    /**
     * Left margin given to the bubble of the account's own message when that message carries a
     * shared image.
     */
    public static final int OWN_MARGIN = (int) AppHelpers.dpToPx(Resources.getSystem(), 58);
    /**
     * Width passed to computeBubbleWidth as the space to leave free beside a bubble; it is doubled
     * for other users' events.
     */
    public static final int BUBBLE_WIDTH = (int) AppHelpers.dpToPx(Resources.getSystem(), 40);
    public final ImageLoader imageLoader;
    public final int innerMargin;
    public final int smallGap;
    /**
     * Geocode queue used by requestGeocode. A false result marks a lookup whose outcome arrives
     * later through onSuccess or onFailure on this view. The check-in builder treats null as its
     * own case.
     */
    public final GeocodeQueue eventRules;
    public final DataStore dataStore;
    public final EventListFragment callbacks;
    public int position;
    /**
     * Built once in the constructor and shown at the right of the timestamp of the account's own
     * messages while they are uploading.
     */
    public Drawable tickDrawable;
    /**
     * statusText and statusLocation are set together when a geocode is still pending. Each later
     * pending request overwrites the pair, so only the most recent TextView gets updated by the
     * callbacks.
     */
    public TextView statusText;
    private LocationModel statusLocation;
    /**
     * Recomputed on every rebuild by comparing the event's publisher with accountId. It selects
     * the own or foreign layout and skips the author and avatar for own events.
     */
    public boolean isOwnEvent;
    /**
     * When true, setupEvent always rebuilds and shows the unread header, so it must be set before
     * setupEvent is called.
     */
    public boolean isLastUnreadEvent;
    /**
     * Kept so that each rebuild can reapply the selection to the new selectableView.
     */
    public boolean selected;
    public boolean needsRebuild;
    /**
     * Compared with the event publisher through TextUtils.equals. If both are null they count as
     * equal, so a null account id matches an event with a null publisher.
     */
    public String accountId;
    public EventCallback eventCallback;
    /**
     * The sub-view that each builder marks as the row's selectable area, so that setSelected can
     * forward the state to it.
     */
    public View selectableView;
    /**
     * Id of the last event built into this row; setupEvent compares it to skip redundant rebuilds.
     */
    public String eventId = "";

    /**
     * Pulls the geocode queue, image loader and data store from the application's component, reads
     * two vertical paddings, and prepares the tick drawable used by the message layout.
     */
    public EventItemView(FragmentActivity activity, EventListFragment callbacks) {
        super(activity, null);
        this.callbacks = callbacks;
        AppComponent appComponent = FamilonetApplication.fromContext(activity).appComponent;
        eventRules = (GeocodeQueue) appComponent.geocodeQueueProvider.get();
        imageLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
        dataStore = (DataStore) appComponent.dataStoreProvider.get();
        innerMargin =
                getResources().getDimensionPixelSize(R.dimen.list_event_item_padding_inner_vertical);
        smallGap =
                getResources().getDimensionPixelSize(R.dimen.list_event_item_padding_smallGap_vertical);
        if (tickDrawable == null) {
            // mutate() gives this drawable its own state, so the bounds, alpha and color filter
            // set below do not leak into other users of the same resource.
            Drawable tickDrawable = ColorCompat.getDrawable(activity, R.drawable.ic_action_accept).mutate();
            int intrinsicWidth = tickDrawable.getIntrinsicWidth();
            int intrinsicHeight = tickDrawable.getIntrinsicHeight();
            // Scale by the side that is further from the icon size
            float scale = ICON_SIZE / (Math.abs(intrinsicWidth - ICON_SIZE) - Math.abs(intrinsicHeight - ICON_SIZE) > 0
                    ? (float) intrinsicWidth
                    : intrinsicHeight);
            // Worked example: a 24x24 icon with ICON_SIZE 18 gives differences of 6 and 6, the
            // test 0 > 0 fails, so it divides by the height, scale is 0.75 and the bounds are
            // 18x18. Bounds must be set because setCompoundDrawables draws with the bounds as
            // given.
            tickDrawable.setBounds(new Rect(0, 0, (int) (intrinsicWidth * scale), (int) (scale * intrinsicHeight)));
            tickDrawable.setAlpha(0xff);
            // SRC_ATOP paints white only where the icon is opaque, so the tick keeps its shape but
            // turns white.
            tickDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            this.tickDrawable = tickDrawable;
        }
    }

    /**
     * Prefers the location title and falls back to the address. If both are empty the TextView
     * keeps whatever text it already had.
     */
    public static void setLocationText(@NonNull TextView textView, @NonNull LocationModel location) {
        if (!TextUtils.isEmpty(location.getTitle())) {
            textView.setText(location.getTitle());
        } else if (!TextUtils.isEmpty(location.getAddress())) {
            textView.setText(location.getAddress());
        }
    }

    /**
     * Builds an alert row: author, zone text with a pending-geocode registration, click and
     * long-click handling on the location area, the time, the avatar, and a static map image when
     * the coordinates are usable.
     */
    private void setupAlertEvent(@NonNull final EventModel event) {
        Context context = getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Resources resources = getResources();

        final LocationModel location = (LocationModel) event.getAssociatedModel(dataStore);

        View layout;
        if (isOwnEvent) {
            // Because this view is passed as the root, inflate attaches the layout to this view
            // and returns this view. The padding reset and the lookups below therefore act on the
            // whole row.
            layout = layoutInflater.inflate(R.layout.list_event_item_own_alert, this);
        } else {
            layout = layoutInflater.inflate(R.layout.list_event_item_alert, this);
        }
        layout.setPadding(0, 0, 0, 0);
        UserModel publisher = event.getPublisherModel(dataStore);

        if (!isOwnEvent) {
            TextView author = (TextView) layout.findViewById(R.id.event_author);
            String publisher_name;
            if (publisher != null) {
                publisher_name = publisher.getName();
            } else {
                publisher_name = resources.getString(R.string.unknown_user);
            }
            author.setText(publisher_name);
        }
        TextView title = (TextView) layout.findViewById(R.id.event_location);
        @Nullable
        Boolean geocoded = eventRules.requestGeocode(location, this, 1, 3);
        if (geocoded != null && !geocoded) {
            // Update this view once the geocoding result arrives
            statusText = title;
            statusLocation = location;
        }
        // Always writes the alert text first; the else branch below replaces it when the
        // coordinates are null or NaN.
        setAlertText(title, location);
        View locationContainer = layout.findViewById(R.id.event_location_bg);
        if (location.getLatitude() != null
                && !Double.isNaN(location.getLatitude())
                && location.getLongitude() != null
                && !Double.isNaN(location.getLongitude())) {
            locationContainer.setTag(event);
            // The location area is clickable only when both coordinates are present and not NaN;
            // the event is stored as the tag for the listener.
            locationContainer.setOnClickListener(new EventClickListener(this, 3));
        } else {
            String locationUnavailableText;
            if (isOwnEvent) {
                locationUnavailableText = resources.getString(R.string.chat_location_unavailable_self);
            } else {
                locationUnavailableText = resources.getString(R.string.chat_location_unavailable);
            }
            title.setText(locationUnavailableText);
        }
        locationContainer.setOnLongClickListener(new AssociatedLongClickListener(this, event, 1));
        // Makes the location container the target of later setSelected calls and applies the
        // current selection right away.
        this.selectableView = locationContainer;
        locationContainer.setSelected(selected);

        TextView timestamp = (TextView) layout.findViewById(R.id.event_timestamp_bottom);
        setDateText(timestamp, event.getDatetime());
        if (!isOwnEvent) {
            ZalmevexAvatarView avatarView = (ZalmevexAvatarView) layout.findViewById(R.id.image);
            bindAvatar(publisher, avatarView);
        }
        ImageView map_preview = (ImageView) layout.findViewById(R.id.map_preview);
        // Like the click check above, this rejects both null and NaN.
        if (location.getLongitude() != null
                && !Double.isNaN(location.getLongitude())
                && location.getLatitude() != null
                && !Double.isNaN(location.getLatitude())) {
            map_preview.setVisibility(VISIBLE);
            // The map is requested at the same width as a bubble and at the configured maximum
            // static-map height.
            int width = computeBubbleWidth(BUBBLE_WIDTH);
            int height = Math.round(resources.getDimension(R.dimen.map_static_max_height));
            Point point = new Point();
            // Build the static map URL
            DelegatingHolder urlHolder = new DelegatingHolder(16);
            LatLng latLng = location.toLatLng();
            int screenWidth = AppHelpers.getScreenSize(context).x;
            urlHolder.appendSeparator();
            StringBuilder url = (StringBuilder) urlHolder.value;
            url.append("center=");
            url.append(latLng.latitude);
            url.append(',');
            url.append(latLng.longitude);
            // The marker image is chosen by the screen width in pixels, with 480 as the threshold.
            if (screenWidth >= 480) {
                urlHolder.addMarker("http://cdn.example/img/location_indicator_google_maps.dev.png", latLng);
            } else {
                urlHolder.addMarker("http://cdn.example/img/location_indicator_google_maps_small.dev.png", latLng);
            }
            urlHolder.appendSeparator();
            url.append("zoom=");
            url.append(17);
            urlHolder.appendSeparator();
            // On dense screens request half the size at scale 2
            boolean doubleScale = true;
            // Worked example: a 900x400 request on a 420 dpi screen passes every test, so it
            // becomes 450x200 with scale=2 added. At 240 dpi the size stays unchanged and no scale
            // is sent.
            if (height > 260 && width > 260 && context.getResources().getDisplayMetrics().densityDpi >= 300) {
                width /= 2;
                height /= 2;
            } else {
                doubleScale = false;
            }
            float longSide;
            float shortSide;
            if (width > height) {
                longSide = width;
                shortSide = height;
            } else {
                longSide = height;
                shortSide = width;
            }
            float ratio = longSide / shortSide;
            // Cap each side at 640 pixels, keeping the aspect ratio
            if (width > 640 || height > 640) {
                // Worked example: 1400x700 gives a ratio of 2. The width is the longer side, so
                // height becomes 640 / 2 = 320 and width becomes 640.
                if (width > height) {
                    height = (int) (640 / ratio);
                    width = 640;
                } else {
                    width = (int) (640 / ratio);
                    height = 640;
                }
            }
            point.x = width;
            point.y = height;
            url.append("size=");
            url.append(width);
            url.append('x');
            url.append(height);
            if (doubleScale) {
                urlHolder.appendSeparator();
                url.append("scale=2");
            }
            // The snapshot is taken after zoom and size are written. Later appends go to url, not
            // to query, so the two checks only look at what was written before this point.
            String query = url.toString();
            if (!query.contains("zoom")) {
                urlHolder.appendSeparator();
                url.append("zoom=");
                url.append(15);
            }
            if (!query.contains("sensor")) {
                urlHolder.appendSeparator();
                url.append("sensor=");
                url.append(false);
            }
            urlHolder.appendSeparator();
            StringBuilder keyBuilder = url.append("key=");
            String apiKey;
            try {
                // Reads the key from the application's manifest meta-data. Any exception,
                // including a missing meta-data bundle, is logged and leaves apiKey null.
                apiKey = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("com.google.staticmap.API_KEY");
            } catch (Exception e) {
                Logger2.logException(e);
                apiKey = null;
            }
            String map_url = keyBuilder.append(apiKey).toString();
            // Glide loads the finished URL into the preview with a center crop, using the image
            // loader's context.
            Glide.with(imageLoader.getContext()).load(map_url).centerCrop().into(map_preview);
        } else {
            map_preview.setVisibility(GONE);
        }
    }

    /**
     * Builds a check-in row: bubble, author, time, optional shared image, company list, message
     * and location text with a pending-geocode registration. Assumes the associated model is a
     * LocationModel.
     */
    private void setupCheckinEvent(@NonNull final EventModel event) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        DataStore dataStore = this.dataStore;
        final LocationModel location = (LocationModel) event.getAssociatedModel(dataStore);
        Resources resources = getResources();
        View layout;
        if (isOwnEvent) {
            layout = layoutInflater.inflate(R.layout.list_event_item_own_checkin, this);
        } else {
            layout = layoutInflater.inflate(R.layout.list_event_item_checkin, this);
        }
        layout.setPadding(0, 0, 0, 0);
        final View bubble = layout.findViewById(R.id.messBubble);
        bubble.setOnLongClickListener(new AssociatedLongClickListener(this, event, 0));
        View image_view = null;
        // Inflate the image stub only when there is a shared image
        SharedImageModel shared_image = location.getSharedImage();
        boolean is_shared_image_visible = shared_image != null && !TextUtils.isEmpty(shared_image.getId());
        if (is_shared_image_visible) {
            // The stub is inflated only when an image exists. A ViewStub can be inflated only
            // once, which is why setupEvent removes all views before every rebuild.
            image_view = ((ViewStub) findViewById(R.id.shared_image_stub)).inflate();
        }
        // Set the bubble as our main selectable object
        this.selectableView = bubble;
        bubble.setSelected(selected);
        // Click handling
        bubble.setTag(event);

        // Unlike the alert builder, this only tests the coordinates for null. The listener code
        // depends on whether they are present.
        if (location.getLatitude() != null && location.getLongitude() != null) {
            bubble.setOnClickListener(new EventClickListener(this, 1));
        } else {
            bubble.setOnClickListener(new EventClickListener(this, 2));
        }

        // Author
        final UserModel user = event.getPublisherModel(dataStore);
        if (!isOwnEvent) {
            TextView tv = (TextView) layout.findViewById(R.id.checkin_author);
            String name;
            if (user != null) {
                name = user.getName();
            } else {
                name = resources.getString(R.string.unknown_user);
            }
            tv.setText(name);
        }

        // Check-in time
        TextView time_view = (TextView) layout.findViewById(R.id.list_event_item_checkin_time);
        final Date datetime = event.getDatetime();
        // Shows only the time of day of the check-in, inserted into the checkin_at string.
        String checkin_time = resources.getString(R.string.checkin_at, DateUtils.formatDateTime(getContext(), datetime.getTime(), DateUtils.FORMAT_SHOW_TIME));
        time_view.setText(checkin_time);

        final int margin = innerMargin;
        if (is_shared_image_visible) {
            // With an image, the bubble gets a fixed width of the bubble width minus the check-in
            // margin. Own events get no left margin and others get innerMargin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(computeBubbleWidth(BUBBLE_WIDTH) - resources.getDimensionPixelSize(R.dimen.list_event_item_margin_checkin), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(isOwnEvent ? 0 : margin, 0, 0, 0);
            bubble.setLayoutParams(layoutParams);
        }

        if (!isOwnEvent) {
            ZalmevexAvatarView avatarView = (ZalmevexAvatarView) layout.findViewById(R.id.event_via_author_avatar);
            bindAvatar(user, avatarView);
        }

        // People in company
        List<UserModel> company = location.getCompany(dataStore);
        boolean is_company_available;
        // Check-in company
        if (company != null && company.size() > 0) {
            layout.findViewById(R.id.list_event_item_checkin_company_stub).setVisibility(VISIBLE);
            StringBuilder peopleInCompany = new StringBuilder();
            final int n = company.size();
            UserModel companion;
            // Joins the bolded names. With three names, the first is followed by a comma, the
            // second by the joining word, and the last by nothing. With two names only the joining
            // word is used; one name stands alone.
            for (int i = 0; i < n; i++) {
                companion = company.get(i);
                peopleInCompany.append(AppHelpers.boldHtml(companion.getName()));
                // Separate names with commas, and the last two with a joining word
                if (i < n - 1) {
                    if (i == n - 2) {
                        peopleInCompany.append(' ').append(resources.getString(R.string.checkin_company_end)).append(' ');
                    } else {
                        peopleInCompany.append(", ");
                    }
                }
            }
            TextView company_text = (TextView) layout.findViewById(R.id.company_text);
            // The names carry markup from boldHtml, so Html.fromHtml turns them into styled text.
            company_text.setText(Html.fromHtml(peopleInCompany.toString()));
            is_company_available = true;
        } else {
            layout.findViewById(R.id.list_event_item_checkin_company_stub).setVisibility(GONE);
            is_company_available = false;
        }

        // Message
        final String message = location.getMessage();
        TextView message_textView = (TextView) layout.findViewById(R.id.list_event_item_message);
        // LinkMovementMethod makes any links in the message text respond to taps.
        message_textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(message)) {
            message_textView.setVisibility(VISIBLE);
            message_textView.setText(message);
            // For another user's check-in without companions, the message gets explicit side
            // margins and a small bottom gap.
            if (!is_company_available && !isOwnEvent) {
                // Letting the message take the space left
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, 0, margin, smallGap);
                message_textView.setLayoutParams(layoutParams);
            }
        } else {
            message_textView.setVisibility(GONE);
        }

        // Processing the image if it is supposed to be visible
        if (is_shared_image_visible) {
            // image_view is non-null here because the stub was inflated under the same condition.
            ImageView imageView = (ImageView) image_view.findViewById(R.id.map_preview_fixed);
            // For check-ins, the top margin of the image depends on whether the event is the
            // account's own.
            bindSharedImage(event,
                    location.getSharedImage(),
                    resources,
                    BUBBLE_WIDTH,
                    imageView,
                    isOwnEvent);
            if (isOwnEvent) {
                // Hide the clock
                layout.findViewById(R.id.event_clock_icon_checkin).setVisibility(GONE);
            }
        }

        // Location title or address
        TextView location_view = (TextView) layout.findViewById(R.id.checkin_location);
        @Nullable
        Boolean geocoded = eventRules.requestGeocode(location, this, 1, 2);
        if (geocoded != null) {
            if (!geocoded) {
                // Update this view once the geocoding result arrives
                statusText = location_view;
                statusLocation = location;
            }
            setLocationText(location_view, location);
        } else {
            if (!location.hasCoordinates()) {
                location_view.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds a request row. Only other users' requests get an author, a click listener and an
     * avatar. The text names the recipient, or the unknown-user string when the recipient is
     * missing.
     */
    private void setupRequestEvent(EventModel event) {
        DataStore dataStore = this.dataStore;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view;
        if (isOwnEvent) {
            view = layoutInflater.inflate(R.layout.list_event_item_own_request, this);
        } else {
            view = layoutInflater.inflate(R.layout.list_event_item_request, this);
        }
        View requestContainerView = view.findViewById(R.id.list_event_item_request_container);
        this.selectableView = requestContainerView;
        requestContainerView.setOnLongClickListener(new AssociatedLongClickListener(this, event, 2));
        requestContainerView.setSelected(selected);
        view.setPadding(0, 0, 0, 0);

        UserModel publisher = event.getPublisherModel(dataStore);

        if (!isOwnEvent) {
            requestContainerView.setOnClickListener(new EventClickListener(this, 4));
            TextView author = (TextView) view.findViewById(R.id.request_author);
            author.setText(publisher != null ? publisher.getName() : getResources().getString(R.string.unknown_user));
        }

        TextView requestDescriptionTextView = (TextView) view.findViewById(R.id.event_item_request_text);
        requestDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Assumes the associated model of a request event is a RequestModel.
        RequestModel request = (RequestModel) event.getAssociatedModel(dataStore);

        UserModel recipient = request.getRecipientModel(dataStore);

        requestDescriptionTextView.setText(getResources()
                .getString(R.string.event_request_already_sent,
                        recipient != null ? recipient.getName() : getResources().getString(R.string.unknown_user)));

        TextView requestTimestampTextView = (TextView) view.findViewById(R.id.request_timestamp);
        setDateText(requestTimestampTextView, event.getDatetime());
        if (!isOwnEvent) {
            ZalmevexAvatarView avatarView = (ZalmevexAvatarView) view.findViewById(R.id.request_avatar);
            bindAvatar(publisher, avatarView);
        }
    }

    /**
     * This only acts if a pending geocode registered statusText for this location, and only for
     * checkin and alert locations. Other types are ignored.
     */
    @Override
    public final void onSuccess(LocationModel geocoded_location) {
        // The match uses LocationModel.equals against the stored location. The label is made
        // visible again because an earlier build may have hidden it.
        if (statusText != null && geocoded_location.equals(statusLocation)) {
            statusText.setVisibility(View.VISIBLE);
            if ("checkin".equals(geocoded_location.getType())) {
                setLocationText(statusText, geocoded_location);
            } else if ("alert".equals(geocoded_location.getType())) {
                setAlertText(statusText, geocoded_location);
            }
        }
    }

    @Override
    public final void onFailure(LocationModel location) {
        // On failure, a check-in shows the formatter's title for the location and an alert shows
        // the own or foreign unavailable string; other types leave the text as it is.
        if (statusText != null && location.equals(statusLocation)) {
            statusText.setVisibility(View.VISIBLE);
            if ("checkin".equals(location.getType())) {
                statusText.setText(TitleFormatter.formatTitle(getContext(), location));
            } else if ("alert".equals(location.getType())) {
                statusText.setText(isOwnEvent
                        ? getResources().getString(R.string.chat_location_unavailable_self)
                        : getResources().getString(R.string.chat_location_unavailable));
            }
        }
    }

    /**
     * Computes the bubble width for the current screen, in pixels.
     *
     * @param desiredWidth width in pixels to leave free, doubled for events of other users
     * @return the bubble width in px
     */
    public final int computeBubbleWidth(int desiredWidth) {
        int usableWidth = desiredWidth;
        if (!isOwnEvent) {
            usableWidth *= 2;
        }
        // Worked example: a 1080 px screen with a desiredWidth of 120 and an innerMargin of 30.
        // Another user's event gives 1080 - 240 - 120 = 720, and an own event gives 1080 - 120 -
        // 90 = 870.
        int maxWidth = AppHelpers.getScreenSize(getContext()).x - usableWidth;
        // Subtract the margins
        return Math.round(maxWidth - (isOwnEvent ? innerMargin * 3 : innerMargin * 4));
    }

    /**
     * Picks the zone name in order: the zone found in the database by the location's zone id, then
     * the location title, then the medium address, then the default alert title. It inserts that
     * name into the sent or received string.
     */
    public final void setAlertText(final TextView statusText, final LocationModel location) {
        String alert_zone_name = getResources().getString(R.string.default_alert_title);
        String zone_id = location.getZone();
        final SharedZoneModel zone_model = CommonUtils.getDatabase(getContext()).findZone(zone_id);
        if (zone_model != null) {
            alert_zone_name = zone_model.getTitle();
        } else {
            final String zone_title = location.getTitle();
            if (!TextUtils.isEmpty(zone_title)) {
                alert_zone_name = zone_title;
            } else if (!TextUtils.isEmpty(location.getAddressMedium())) {
                alert_zone_name = location.getAddressMedium();
            }
        }
        statusText.setText(String.format(getResources().getString(isOwnEvent ? R.string.event_alert_sent_to : R.string.event_alert_received_from), alert_zone_name));
    }

    /**
     * A null model leaves the avatar untouched, with no listener and no image. The tracking-mode
     * icon is set only while there is an active group.
     */
    public final void bindAvatar(@Nullable UserModel model,
                                 @NonNull ZalmevexAvatarView avatarView) {
        if (model != null) {
            avatarView.setOnClickListener(new AvatarClickListener(12, this, model));
            imageLoader.loadAvatar(model).into(avatarView.getAvatarImageView());
            CircleModel group = dataStore.getActiveGroup();
            if (group != null) {
                avatarView.setIcon(model.getTrackingMode(group).getSmallImage());
            }
        }
    }

    /**
     * Sizes and loads a shared image inside a bubble and wires its click and long-click listeners.
     * A missing image or an empty image id hides the view instead.
     */
    public final void bindSharedImage(@NonNull EventModel event,
                                      @Nullable SharedImageModel shared,
                                      @NonNull Resources resources,
                                      int desiredWidth,
                                      @NonNull ImageView imageView,
                                      boolean showBottomMargin) {
        if (shared != null && !TextUtils.isEmpty(shared.getId())) {
            int desiredPictureWidth = computeBubbleWidth(desiredWidth) - resources.getDimensionPixelSize(R.dimen.list_event_item_margin_checkin);
            // Clamp the aspect ratio between 0.4 and 1
            float ratio = (float) shared.getHeight() / shared.getWidth();
            float ratioCap;
            if (ratio > 1.0f) {
                ratioCap = 1.0f;
            } else if (ratio < 0.4f) {
                ratioCap = 0.4f;
            } else {
                ratioCap = ratio;
            }
            int desiredPictureHeight = Math.round(desiredPictureWidth * ratioCap);
            imageView.setVisibility(VISIBLE);
            imageView.setOnClickListener(new ItemClickListener(this, shared, event, 6));
            imageView.setOnLongClickListener(new MessageLongClickListener(this, event, shared, 2));
            ViewGroup.MarginLayoutParams layoutParams =
                    new FrameLayout.LayoutParams(desiredPictureWidth, desiredPictureHeight);
            if (showBottomMargin) {
                // Only the top margin changes; it separates the image from the message text or
                // header above it.
                layoutParams.setMargins(0, smallGap, 0, 0);
            }
            imageView.setLayoutParams(layoutParams);
            imageLoader.loadSharedImage(shared).into(imageView);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Uses the app's light typeface and shows only the time of day.
     */
    public final void setDateText(TextView timeTextView, Date date) {
        timeTextView.setTypeface(FamilonetApplication.loadLightTypeface(getContext()));
        timeTextView.setText(DateUtils.formatDateTime(getContext(), date.getTime(), DateUtils.FORMAT_SHOW_TIME));
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setIsLastUnreadEvent(boolean isLastUnreadEvent) {
        this.isLastUnreadEvent = isLastUnreadEvent;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Overrides View.setSelected without calling the superclass method. The flag is stored for
     * later rebuilds and forwarded to the current selectableView, if there is one.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selectableView != null) {
            selectableView.setSelected(selected);
        }
    }

    public void setupEvent(@NonNull final EventModel event) {
        // The rebuild is skipped only when the same event id comes back, needsRebuild is unset and
        // this entry is not the last unread one.
        // Only the unread-header branch below sets needsRebuild, and nothing here clears it, so
        // once this view has shown the header it is rebuilt on every call.
        if (event.getId().equals(eventId) && !needsRebuild && !isLastUnreadEvent) {
            // This event has not changed
            return;
        }
        // removeAllViews is needed because every builder inflates with this view as the attached
        // root. Without it, layouts would stack and the one-shot ViewStubs could not be inflated
        // again.
        String eventType = event.getAssociatedModelType();
        eventId = event.getId();
        removeAllViews();
        isOwnEvent = TextUtils.equals(event.getPublisher(), accountId);
        // The publishing state only affects own messages, where it adds the tick to the timestamp.
        boolean isPublishing = "uploading".equals(event.getUploadingState());
        if (TextUtils.equals(eventType, "checkin")) {
            setupCheckinEvent(event);
        } else if (TextUtils.equals(eventType, "message")) {
            final Resources resources = getResources();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            final MessageModel message = (MessageModel) event.getAssociatedModel(dataStore);

            View layout;
            if (isOwnEvent) {
                layout = layoutInflater.inflate(R.layout.list_event_item_own_message, this);
            } else {
                layout = layoutInflater.inflate(R.layout.list_event_item_message, this);
            }
            layout.setPadding(0, 0, 0, 0);
            final SharedImageModel shared = message.getSharedImage();
            // If the image is visible
            final boolean is_shared_image_visible = shared != null && !TextUtils.isEmpty(shared.getId());
            // Despite its name, this flag is true when the message has text. It decides whether
            // the text is shown, where the author goes, and the image's top margin.
            final boolean showBottomMargin = !TextUtils.isEmpty(message.getMessage());
            View bottomTimestamp;
            if (is_shared_image_visible) {
                // The stub's inflated view also holds the timestamp shown under the image, so the
                // regular timestamp is hidden when there is an image.
                bottomTimestamp = ((ViewStub) findViewById(R.id.shared_image_stub)).inflate();
            } else {
                bottomTimestamp = null;
            }
            TextView timestampView = (TextView) findViewById(R.id.message_timestamp);
            if (is_shared_image_visible) {
                timestampView.setVisibility(GONE);
            }
            TextView bottomTimestampView;
            if (bottomTimestamp != null) {
                bottomTimestampView = (TextView) bottomTimestamp.findViewById(R.id.shared_image_timestamp);
            } else {
                bottomTimestampView = null;
            }
            // The tick goes on whichever timestamp is visible: the regular one without an image,
            // or the one under the image.
            if (isOwnEvent && isPublishing) {
                final Drawable tickDrawable = this.tickDrawable;
                if (!is_shared_image_visible) {
                    timestampView.setCompoundDrawables(null, null, tickDrawable, null);
                }
                if (bottomTimestampView != null) {
                    bottomTimestampView.setCompoundDrawables(null, null, tickDrawable, null);
                }
            }
            // Author in case of received message
            UserModel user = null;
            TextView authorView = (TextView) layout.findViewById(R.id.message_author);
            if (!isOwnEvent) {
                user = event.getPublisherModel(dataStore);
                // An image without text puts the name in the callout and hides the author label.
                // Text puts the name in the author label and hides the callout container when
                // there is an image. With neither, no name is set.
                if (is_shared_image_visible && !showBottomMargin) {
                    authorView.setVisibility(GONE);
                    String name;
                    if (user != null) {
                        name = user.getName();
                    } else {
                        name = resources.getString(R.string.unknown_user);
                    }
                    ((TextView) layout.findViewById(R.id.event_author_callout)).setText(name);
                } else if (showBottomMargin) {
                    if (is_shared_image_visible) {
                        bottomTimestamp.findViewById(R.id.event_author_callout_container).setVisibility(GONE);
                    }
                    String name;
                    if (user != null) {
                        name = user.getName();
                    } else {
                        name = resources.getString(R.string.unknown_user);
                    }
                    authorView.setText(name);
                }
            }

            // Text itself
            final TextView messageTextView = (TextView) layout.findViewById(R.id.message_text);
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            messageTextView.setOnLongClickListener(new MessageLongClickListener(this, event, message, 0));

            if (showBottomMargin) {
                messageTextView.setText(message.getMessage());
            } else {
                messageTextView.setVisibility(GONE);
            }
            // Timestamp
            if (bottomTimestampView != null) {
                setDateText(bottomTimestampView, event.getDatetime());
            } else {
                setDateText((TextView) layout.findViewById(R.id.message_timestamp), event.getDatetime());
            }
            // Message bubble
            int bubbleWidth = BUBBLE_WIDTH;
            final View messageBubble = layout.findViewById(R.id.message_bubble);
            this.selectableView = messageBubble;
            // The width is fixed whenever the message has a shared image object, even one whose id
            // is empty. Own bubbles start at OWN_MARGIN and others at innerMargin.
            if (message.getSharedImage() != null) {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) messageBubble.getLayoutParams();
                layoutParams.width = computeBubbleWidth(bubbleWidth) - resources.getDimensionPixelSize(R.dimen.list_event_item_margin_checkin);
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                final int margin = this.innerMargin;
                layoutParams.setMargins(this.isOwnEvent ? OWN_MARGIN : margin, 0, margin, 0);
                messageBubble.setLayoutParams(layoutParams);
            }
            if (!isOwnEvent) {
                ZalmevexAvatarView avatarView = (ZalmevexAvatarView) layout.findViewById(R.id.message_avatar);
                bindAvatar(user, avatarView);
            }
            messageBubble.setOnClickListener(new EventClickListener(this, 0));
            messageBubble.setOnLongClickListener(new MessageLongClickListener(this, event, message, 1));
            messageBubble.setSelected(selected);
            // For messages, the image's top margin is applied only when there is text above it.
            if (is_shared_image_visible) {
                ImageView imageView = (ImageView) layout.findViewById(R.id.list_event_item_full_message_b_img);
                bindSharedImage(
                        event,
                        message.getSharedImage(),
                        resources,
                        bubbleWidth,
                        imageView,
                        showBottomMargin
                );
            }
        } else if (TextUtils.equals(eventType, "alert")) {
            setupAlertEvent(event);
        } else if (TextUtils.equals(eventType, "request")) {
            setupRequestEvent(event);
        }

        // Looks for an already inflated unread header. It exists only if an earlier pass inflated
        // the stub and no rebuild has removed it since.
        View lastReadHeader = findViewById(R.id.lastUnreadEventHeader);

        if (isLastUnreadEvent) {
            if (lastReadHeader == null) {
                // The header has not been inflated for this entry yet
                ViewStub stub = (ViewStub) findViewById(R.id.stub);
                // The header stub is inflated on first need. Setting needsRebuild means later
                // calls will rebuild this row, as the comment at the top of setupEvent explains.
                lastReadHeader = stub.inflate();
            }
            needsRebuild = true;
            TextView text = (TextView) lastReadHeader.findViewById(R.id.unreadCount);
            text.setText(R.string.new_messages);
        } else {
            // A row that is no longer the last unread one keeps its header view but hides it.
            if (lastReadHeader != null) {
                lastReadHeader.setVisibility(View.GONE);
            }
        }
    }
}
