/*
 * Lists the current circle's events in a RecyclerView, newest first, each with an icon, title,
 * message and relative time, and sends taps to the host activity through NotificationActions.
 * Loading happens in two steps: loader 2 fetches the circle, and when it finishes, the circle id
 * and the store's user id become the arguments for loader 1, an EventLoader. Results from loader 1
 * are merged into a SortedList ordered by descending datetime. The SortedList callback passes
 * every insert, removal, move and change on to the adapter, so rows stay in step with the data.
 * Binding a row reads selectedCircle and marks an unread event as read in the store.
 */
package net.zalmevex.notificationcenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.android.R;
import net.zalmevex.data.CircleLoader;
import net.zalmevex.fragments.BaseFragment;
import net.zalmevex.model.CircleModel;
import net.zalmevex.model.EventModel;
import net.zalmevex.model.NoticeModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.model.ZoneModel;
import net.zalmevex.persistance.imagecache.ImageUtil;

import org.json.JSONObject;

public class NotificationcenterFragment extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification_center, container, false);
        // The layout's root view must be the RecyclerView itself; otherwise this cast throws.
        // onInserted relies on the same cast of getView().
        RecyclerView recycler = (RecyclerView)v;
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(v.getContext()));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the circle loader starts here. The event loader needs the circle id, so it is
        // started from the circle loader's onLoadFinished.
        getLoaderManager().initLoader(2, null, circleLoaderCallbacks);
    }


    /**
     * Inner class; it looks up the four row views once per inflated row so that binding does no
     * repeated findViewById calls.
     */
    final class NotificationViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView titleView;
        final TextView textView;
        final TextView timeView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.notificationcenter_image);
            titleView = (TextView) itemView.findViewById(R.id.notificationcenter_title);
            textView = (TextView) itemView.findViewById(R.id.notificationcenter_text);
            timeView = (TextView) itemView.findViewById(R.id.notificationcenter_datetime);
        }
    }

    private final LoaderManager.LoaderCallbacks<CircleModel> circleLoaderCallbacks = new LoaderManager.LoaderCallbacks<CircleModel>() {
        @Override
        public final Loader<CircleModel> onCreateLoader(int id, Bundle args) {
            return new CircleLoader(getActivity(), store());
        }

        @Override
        public final void onLoadFinished(Loader<CircleModel> loader, CircleModel circleModel) {
            Bundle b = new Bundle();
            // Both values are required by the event loader's onCreateLoader, which throws if
            // either is missing.
            b.putString("loader-circleid", circleModel.getId());
            b.putString("loader-excludedpublisherid", store().getUserId());
            // initLoader creates loader 1 only the first time. On later circle results the
            // existing event loader is kept, and this bundle is not used.
            getLoaderManager().initLoader(1, b, eventLoaderCallbacks);
            AnalyticsTracker.getInstance(loader.getContext()).trackWithProperties("Notification center opened", new JSONObject(), circleModel.getId());
            // Binding reads this field for group-related events, and it is set after the event
            // loader is started.
            NotificationcenterFragment.this.selectedCircle = circleModel;
        }

        @Override
        public final void onLoaderReset(Loader<CircleModel> loader) {
            NotificationcenterFragment.this.selectedCircle = null;
        }
    };

    /**
     * Used while binding CIRCLE_LEFT, CIRCLE_UPDATED, USER_DELETED, ZONE_DELETED and
     * tracking-change rows for the circle's image, title and id.
     */
    public CircleModel selectedCircle;
    private RecyclerView.Adapter<NotificationViewHolder> adapter = new RecyclerView.Adapter<NotificationViewHolder>() {
        @Override
        public final NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notificationcenter, parent, false);
            return new NotificationViewHolder(v);
        }

        @Override
        public final void onBindViewHolder(NotificationViewHolder holder, int position) {
            final EventModel eventType = events.get(position);
            String title = "";
            String message = "";
            String imageId = null;
            NotificationSource source;

            // An event becomes read as soon as its row is bound, which happens when it is
            // displayed or about to be displayed, not when it is tapped.
            if (!eventType.read) store().setReadInNotificationcenter(eventType);

            // minResolution 0 and flags 0 give a phrase relative to now; for example, an event 3
            // hours old reads "3 hours ago".
            String time = DateUtils.getRelativeTimeSpanString(eventType.getDatetime().getTime(), System.currentTimeMillis(), 0, 0).toString();
            holder.timeView.setText(time);
            // Setting the listener on each bind replaces the one left on a recycled row, so the
            // click always uses this position's event.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A click that arrives after the fragment is detached is ignored, since
                    // getActivity() would then return null.
                    if (isAdded()) {
                        // The host activity must implement NotificationActions, or this cast
                        // throws ClassCastException.
                        NotificationActions handler = (NotificationActions) getActivity();
                        // Profile events open the user, ZONE_UPDATED opens the zone, NOTICE opens
                        // its link, group events open the home page, and created or deleted zones
                        // open the members page.
                        switch (eventType.getType()) {
                            case CIRCLE_JOINED:
                            case USER_UPDATED:
                                handler.openProfile((UserModel) eventType.getAssociatedModel());
                                break;
                            case ZONE_UPDATED:
                                handler.openZoneSettings((ZoneModel) eventType.getAssociatedModel());
                                break;
                            case NOTICE:
                                handler.openNoticeLink((NoticeModel) eventType.getAssociatedModel());
                                break;
                            case USER_DELETED:
                            case CIRCLE_UPDATED:
                            case CIRCLE_LEFT:
                                handler.openHomePage();
                                break;
                            case ZONE_CREATED:
                            case ZONE_DELETED:
                                handler.openMembersPage();
                                break;
                            default:
                                throw new IllegalArgumentException("no event click handler for eventtype with id " + eventType.getType());
                        }
                    }
                }
            });

            // Each branch fills title, message, source and sometimes imageId. NOTICE and the
            // ZONE_CREATED and ZONE_UPDATED cases leave imageId null.
            switch (eventType.getType()) {
                case CIRCLE_LEFT: {
                    UserModel associatedModel = (UserModel) eventType.getAssociatedModel();
                    // Group-level events take their image and title from selectedCircle, not from
                    // the event.
                    imageId = selectedCircle.getImg();
                    title = selectedCircle.getTitle();
                    message = getString(R.string.message_event_type_circle_left, associatedModel.getName());
                    source = NotificationSource.GROUP;
                    break;
                }
                case CIRCLE_UPDATED: {
                    imageId = selectedCircle.getImg();
                    title = selectedCircle.getTitle();
                    UserModel associatedModel = eventType.getUser();
                    // When the event has no user, the member_model_deleted text takes the name's
                    // place. The zone branches below do the same.
                    if (associatedModel != null) {
                        message = getString(R.string.message_event_type_group_renamed, associatedModel.getName(), selectedCircle.getTitle());
                    } else {
                        message = getString(R.string.message_event_type_group_renamed, getString(R.string.member_model_deleted), selectedCircle.getTitle());
                    }
                    source = NotificationSource.GROUP;
                    break;
                }
                case USER_UPDATED: {
                    UserModel associatedModel = (UserModel) eventType.getAssociatedModel();
                    imageId = associatedModel.getAvatarId();
                    title = associatedModel.getName();
                    source = NotificationSource.USER;
                    // Keys are tested in the order name, avatar, tracking, and the first one
                    // present wins; a change with both name and avatar produces the name message.
                    if (eventType.getChanges().has("name")) {
                        message = getString(R.string.message_event_type_user_updated, associatedModel.getName());
                    } else if (eventType.getChanges().has("avatar")) {
                        message = getString(R.string.message_event_type_user_updated_avatar, associatedModel.getName());
                    } else if (eventType.getChanges().has("tracking")) {
                        JSONObject tracking = eventType.getChanges().optJSONObject("tracking");
                        // The tracking change holds modes keyed by circle id, and only the
                        // selected circle's entry is read; optString yields an empty string when
                        // that entry is missing.
                        UserModel.TrackingMode trackingMode = UserModel.TrackingMode.fromString(tracking.optString(selectedCircle.getId()));
                        String mode = null;
                        switch (trackingMode) {
                            case ANYTIME:
                                mode = getString(R.string.tracking_mode_anytime_title);
                                break;
                            case PLACES:
                                mode = getString(R.string.tracking_mode_places_title);
                                break;
                            case NEVER:
                                mode = getString(R.string.tracking_mode_never_title);
                                break;
                        }
                        // mode stays null for any TrackingMode other than the three handled cases,
                        // and binding then throws.
                        if (mode != null) {
                            message = getString(R.string.message_event_type_user_updated_location_mode, mode);
                        } else {
                            throw new IllegalArgumentException("cannot render unknown trackingmode " + trackingMode);
                        }
                    } else {
                        // A USER_UPDATED event with none of the three keys throws while its row is
                        // being bound.
                        throw new IllegalArgumentException("unexpected USER_UPDATED event:" + eventType.getChanges());
                    }
                    break;
                }
                case USER_DELETED: {
                    UserModel associatedModel = (UserModel) eventType.getAssociatedModel();
                    imageId = selectedCircle.getImg();
                    title = selectedCircle.getTitle();
                    source = NotificationSource.GROUP;
                    message = getString(R.string.message_event_type_user_deleted, associatedModel.getName());
                    break;
                }
                case ZONE_CREATED: {
                    ZoneModel associatedModel = (ZoneModel) eventType.getAssociatedModel();
                    // PLACE rows always get the tinted places icon, so no image id is set.
                    source = NotificationSource.PLACE;
                    title = associatedModel.getTitle();
                    UserModel user = eventType.getUser();
                    if(user != null) {
                        message = getString(R.string.message_event_type_zone_created, user.getName(), associatedModel.getTitle());
                    } else {
                        message = getString(R.string.message_event_type_zone_created, getString(R.string.member_model_deleted), associatedModel.getTitle());
                    }
                    break;
                }
                case ZONE_UPDATED: {
                    ZoneModel associatedModel = (ZoneModel) eventType.getAssociatedModel();
                    source = NotificationSource.PLACE;
                    title = associatedModel.getTitle();
                    UserModel user = eventType.getUser();
                    if (user != null) {
                        message = getString(R.string.message_event_type_zone_updated_moved, user.getName(), associatedModel.getTitle());
                    } else {
                        message = getString(R.string.message_event_type_zone_updated_moved, getString(R.string.member_model_deleted), associatedModel.getTitle());
                    }
                    break;
                }
                case ZONE_DELETED: {
                    ZoneModel associatedModel = (ZoneModel) eventType.getAssociatedModel();
                    // Unlike the other zone events, a deleted zone is shown under the group's
                    // image and title.
                    imageId = selectedCircle.getImg();
                    title = selectedCircle.getTitle();
                    source = NotificationSource.GROUP;
                    UserModel user = eventType.getUser();
                    if (user != null) {
                        message = getString(R.string.message_event_type_zone_deleted, user.getName(), associatedModel.getTitle());
                    } else {
                        message = getString(R.string.message_event_type_zone_deleted, getString(R.string.member_model_deleted), associatedModel.getTitle());
                    }
                    break;
                }
                case NOTICE: {
                    NoticeModel associatedModel = (NoticeModel) eventType.getAssociatedModel();
                    source = NotificationSource.SYSTEM;
                    // SYSTEM rows use the app name as the title and the launcher icon, so imageId
                    // is not needed.
                    title = getString(R.string.app_name);
                    message = associatedModel.getMessage();
                    break;
                }
                default:
                    // An unknown event type throws during binding, just as it does on click.
                    throw new IllegalArgumentException("unexpected event type " + eventType.getType());
            }

            holder.titleView.setText(title);
            holder.textView.setText(message);
            // Every branch above that does not throw assigns source, so it is always set here.
            switch (source) {
                case USER:
                    // A null id shows the default avatar directly. Otherwise the image is loaded
                    // with the same avatar passed as the default.
                    if (imageId == null) {
                        holder.icon.setImageResource(R.drawable.default_avatar_user);
                    } else {
                        loadImage(holder, imageId, R.drawable.default_avatar_user);
                    }
                    break;
                case GROUP: {
                    if (imageId == null) {
                        holder.icon.setImageResource(R.drawable.default_avatar_group);
                    } else {
                        loadImage(holder, imageId, R.drawable.default_avatar_group);
                    }
                    break;
                }
                case SYSTEM: {
                    holder.icon.setImageResource(R.mipmap.ic_launcher);
                    break;
                }
                case PLACE: {
                    Drawable d = ContextCompat.getDrawable(holder.icon.getContext(), R.drawable.ic_places);
                    // Wrapping lets setTint work on older platform versions as well.
                    d = DrawableCompat.wrap(d);
                    DrawableCompat.setTint(d, ContextCompat.getColor(getContext(), R.color.mtrl_icon_color_light));
                    holder.icon.setImageDrawable(d);
                    break;
                }
            }

        }

        // Requests the image for imageId at thumbnail size, transformed to rounded, and puts it
        // into the row's icon, with defaultImage passed to withDefault.
        private void loadImage(NotificationViewHolder holder, String imageId, @DrawableRes int defaultImage) {

            ImageUtil.getInstance(getContext())
                    .loadWithId(imageId)
                    .thumbSize()
                    .withDefault(defaultImage)
                    .transformTo(ImageUtil.TransformationType.ROUNDED)
                    .into(holder.icon);
        }


        @Override
        public final int getItemCount() {
            // This adapter is created before the events field is initialised, so the null check
            // covers any call made before that assignment.
            return events == null ? 0 : events.size();
        }
    };

    /**
     * Decides which icon rule is used when a row is bound.
     */
    enum NotificationSource {
        USER, GROUP, PLACE, SYSTEM
    }

    /**
     * Keeps the events sorted by compare and reports each change to the adapter through the
     * callback below.
     */
    final SortedList<EventModel> events = new SortedList<>(EventModel.class, new SortedList.Callback<EventModel>() {
        @Override
        public final int compare(EventModel o1, EventModel o2) {
            // Comparing o2 to o1 gives descending order; an event at 10:00 sorts above one at
            // 09:00.
            return o2.getDatetime().compareTo(o1.getDatetime());
        }

        @Override
        public final void onInserted(int position, int count) {
            adapter.notifyItemRangeInserted(position, count);
            // After an insert the list scrolls to the top so the newest event is visible.
            // getView() is null before the view is created or after it is destroyed.
            if (getView() != null) ((RecyclerView)getView()).scrollToPosition(0);
        }

        @Override
        public final void onRemoved(int position, int count) {
            adapter.notifyItemRangeRemoved(position, count);
        }

        @Override
        public final void onMoved(int fromPosition, int toPosition) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public final void onChanged(int position, int count) {
            adapter.notifyItemRangeChanged(position, count);
        }

        @Override
        public final boolean areContentsTheSame(EventModel oldItem, EventModel newItem) {
            // Contents are compared by id only, so re-adding an event that is already present
            // replaces it without an onChanged call or a rebind.
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public final boolean areItemsTheSame(EventModel item1, EventModel item2) {
            // Items with the same id count as the same event, so addAll does not create duplicate
            // rows.
            return item1.getId().equals(item2.getId());
        }
    });

    private final LoaderManager.LoaderCallbacks<List<EventModel>> eventLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<EventModel>>() {
        @Override
        public final Loader<List<EventModel>> onCreateLoader(int id, Bundle args) {
            String circleid = args.getString("loader-circleid");
            String excludedPublisherId = args.getString("loader-excludedpublisherid");
            // Both arguments come from the circle loader's result; a null user id from the store
            // makes this throw.
            if (circleid == null || excludedPublisherId == null) {
                throw new IllegalArgumentException("insufficient loader argument supplied");
            }
            return new EventLoader(getActivity(), store(), circleid, excludedPublisherId);
        }

        @Override
        public final void onLoadFinished(Loader<List<EventModel>> loader, List<EventModel> data) {
            // addAll merges into the existing list, so events missing from a newer result are not
            // removed, and null results are ignored.
            if (data != null) events.addAll(data);
        }

        @Override
        public final void onLoaderReset(Loader<List<EventModel>> loader) {
            // Clearing fires onRemoved, which removes the rows from the adapter.
            events.clear();
        }
    };

    /**
     * The host activity implements these; the row click handler calls exactly one of them, chosen
     * by event type.
     */
    public interface NotificationActions {
        void openProfile(UserModel geteventType);

        void openZoneSettings(ZoneModel eventType);

        void openNoticeLink(NoticeModel eventType);

        void openHomePage();
        void openMembersPage();
    }
}
