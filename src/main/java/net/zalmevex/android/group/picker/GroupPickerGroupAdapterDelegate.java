/*
 * Fills one row of a group picker list from a pair made of a group and its latest event. The
 * constructor takes the data store, settings, image loader and per-event-type text formatters from
 * the application's component. createViewHolder inflates the row layout into a GroupViewHolder.
 * bindGroupViewHolder then writes the group name, premium badge, latest-event time, member and
 * action text, and the avatar into that holder. Clicks on the badge and on the row are passed back
 * to the activity.
 */
package net.zalmevex.android.group.picker;

import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eventtext.EventTextFormatter;

import imageloading.ImageLoader;
import imageloading.MapMode;

import injection.AppComponent;

import java.util.Map;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupPickerActivity;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.MessageModel;
import net.zalmevex.android.model.RequestModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.NotificationDataHelper;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

import provision.ValueProvider;

import settings.SettingsStore;

public final class GroupPickerGroupAdapterDelegate {
    public DataStore dataStore;
    public String currentUserId;

    public ImageLoader imageLoader;

    @NonNull
    public final GroupPickerActivity activity;

    public SettingsStore settingsStore;

    /**
     * Looked up by event type during binding; CIRCLE_UPDATED and ZONEACTION_CREATED must have
     * entries, since a missing key yields null and the chained get() then throws.
     */
    public Map<EventModel.Type, ValueProvider<EventTextFormatter>> textFormatters;

    public GroupPickerGroupAdapterDelegate(
            @NonNull GroupPickerActivity activity
    ) {
        this.activity = activity;

        AppComponent injector = FamilonetApplication.get(activity).component;
        dataStore = injector.dataStoreProvider.get();
        settingsStore = injector.settingsStoreProvider.get();
        imageLoader = injector.imageLoaderProvider.get();
        textFormatters = injector.eventTextFormatters();
    }

    /**
     * holder must come from createViewHolder because it is cast to GroupViewHolder. pair.first
     * must be non-null, while pair.second may be null for a group with no event. Because
     * RecyclerView reuses holders, the non-null branch turns back on views the null branch hides
     * and clears a badge an earlier bind may have left.
     */
    public final void bindGroupViewHolder(@NonNull final Pair<CircleModel, EventModel> groupLatestEvent, @NonNull final RecyclerView.ViewHolder holder) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        CircleModel group = groupLatestEvent.first;
        EventModel latestEvent = groupLatestEvent.second;
        String groupName = dataStore.getGroupName(group);
        viewHolder.txtGroupName.setText(groupName);

        // The badge shows only for premium groups. Its click reaches activity.onPremiumClick only
        // when the current user is known and not premium; otherwise the badge is made neither
        // clickable nor focusable.
        viewHolder.premiumImageView.setVisibility(group.isPremium() ? View.VISIBLE : View.GONE);
        UserModel userModel = dataStore.getCurrentUser();
        if (userModel != null && !userModel.isPremium()) {
            viewHolder.premiumImageView.setOnClickListener(v -> activity.onPremiumClick());
        } else {
            viewHolder.premiumImageView.setClickable(false);
            viewHolder.premiumImageView.setFocusable(false);
        }

        if (latestEvent == null) {
            // INVISIBLE rather than GONE keeps the space of the three texts, so rows without an
            // event keep the shape of rows with one.
            viewHolder.txtLatestEventAction.setVisibility(View.INVISIBLE);
            viewHolder.txtLatestEventMember.setVisibility(View.INVISIBLE);
            viewHolder.txtLatestEventTime.setVisibility(View.INVISIBLE);
        } else {
            int newMessages = NotificationDataHelper.getNewEventCount(currentUserId, group.getId(), activity);
            // A count above zero replaces the timestamp with a blue badge drawable on the left and
            // empty text; zero or less shows the time instead.
            if (newMessages > 0) {
                viewHolder.txtLatestEventTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.badge_blue, 0, 0, 0);
                viewHolder.txtLatestEventTime.setText("");
            } else {
                // Clearing all four drawables removes a badge left on a recycled row.
                viewHolder.txtLatestEventTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Events from today show clock time only. Older ones show a span relative to now
                // with day resolution, so an event from two days ago reads as a day count, not
                // hours.
                if (DateUtils.isToday(latestEvent.getDatetime().getTime())) {
                    viewHolder.txtLatestEventTime.setText(DateUtils.formatDateTime(activity, latestEvent.getDatetime().getTime(), DateUtils.FORMAT_SHOW_TIME));
                } else {
                    viewHolder.txtLatestEventTime.setText(DateUtils.getRelativeTimeSpanString(latestEvent.getDatetime().getTime(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS));
                }
            }

            final Resources resources = activity.getResources();

            String userName;
            String actionText;

            // Each case casts the event's associated model to the type that kind carries; a model
            // of another type throws ClassCastException, and a null model throws on first use. Any
            // other type throws IllegalArgumentException.
            switch (latestEvent.getType()) {
                case MESSAGE_CREATED:
                    MessageModel message = (MessageModel) latestEvent.getAssociatedModel(dataStore);
                    // No text gives the image placeholder string, and text without an image shows
                    // the text itself. Text with an image, such as "Hi" plus a photo, fills
                    // event_grouppicker_message_both with "Hi".
                    actionText = message.getMessage() == null
                            ? resources.getString(R.string.event_grouppicker_message_image)
                            : message.getSharedImage() == null
                            ? message.getMessage()
                            : resources.getString(R.string.event_grouppicker_message_both, message.getMessage());
                    userName = message.getName();
                    break;
                case ALERT_CREATED:
                    LocationModel alert = (LocationModel) latestEvent.getAssociatedModel(dataStore);
                    actionText = resources.getString(R.string.event_grouppicker_alert, alert.getTitle());
                    userName = alert.getName();
                    break;
                case CHECKIN_CREATED:
                    LocationModel checkin = (LocationModel) latestEvent.getAssociatedModel(dataStore);
                    // Picks the image or text format string by whether an image is shared; both
                    // are filled with the check-in title.
                    actionText = checkin.getSharedImage() != null
                            ? resources.getString(R.string.event_grouppicker_checkin_image, checkin.getTitle())
                            : resources.getString(R.string.event_grouppicker_checkin_text, checkin.getTitle());
                    userName = checkin.getName();
                    break;
                case REQUEST_CREATED:
                    RequestModel requestModel = (RequestModel) latestEvent.getAssociatedModel(dataStore);
                    userName = requestModel.getName();
                    actionText = resources.getString(R.string.event_grouppicker_request);
                    break;
                case CIRCLE_JOINED:
                    UserModel joinedUser = (UserModel) latestEvent.getAssociatedModel(dataStore);
                    userName = joinedUser.getName();
                    actionText = resources.getString(R.string.message_event_type_circle_joined);
                    break;
                case CIRCLE_UPDATED:
                    UserModel publisher = latestEvent.getPublisherModel(dataStore);
                    // A missing publisher falls back to the deleted-member string instead of
                    // failing.
                    userName = publisher != null ? publisher.getName() : resources.getString(R.string.member_model_deleted);
                    actionText = textFormatters.get(EventModel.Type.CIRCLE_UPDATED).get().format(latestEvent);
                    break;
                case ZONEACTION_CREATED:
                    ZoneactionModel zoneactionModel = (ZoneactionModel) latestEvent.getAssociatedModel(dataStore);
                    userName = zoneactionModel.getName();
                    actionText = textFormatters.get(EventModel.Type.ZONEACTION_CREATED).get().format(latestEvent);
                    break;
                default:
                    throw new IllegalArgumentException("cannot render EventModels of type " + latestEvent.getType() + "here");
            }

            // Visibility is restored here because a recycled holder may last have been bound to a
            // group without an event.
            viewHolder.txtLatestEventMember.setText(userName);
            viewHolder.txtLatestEventAction.setText(actionText);
            viewHolder.txtLatestEventAction.setVisibility(View.VISIBLE);
            viewHolder.txtLatestEventMember.setVisibility(View.VISIBLE);
            viewHolder.txtLatestEventTime.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        // Runs whether or not there is an event; clearing the highlight keeps a reused avatar view
        // from carrying an earlier highlight.
        imageLoader.load(group, MapMode.DEFAULT).into(viewHolder.zalmevexAvatarView);
        viewHolder.zalmevexAvatarView.setHighlighted(false);

        // The lambda captures this bind's group, so rebinding a recycled row replaces the listener
        // with one for the new group.
        holder.itemView.setOnClickListener(v -> activity.onGroupClick(group));
    }

    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot false lets RecyclerView attach the row itself, while parent still supplies
        // the layout params.
        return new GroupViewHolder(layoutInflater.inflate(R.layout.group_picker_list_group_item, parent, false));
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_item_name)
        public TextView txtGroupName;
        @BindView(R.id.group_item_latest_member)
        public TextView txtLatestEventMember;
        @BindView(R.id.group_premium_image_view)
        public ImageView premiumImageView;
        @BindView(R.id.group_item_latest_member_action)
        public TextView txtLatestEventAction;
        @BindView(R.id.group_item_latest_event_time)
        public TextView txtLatestEventTime;
        @BindView(R.id.group_item_image)
        public ZalmevexAvatarView zalmevexAvatarView;
        @BindView(R.id.group_picker_divider)
        public View dividerView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
