/*
 * ListView adapter for circle members that shows one row per member, or a single placeholder row
 * with a button when the list is empty. Each member row shows the name, the time of the member's
 * latest stored location or a no-location note, the tracking mode in the active group and the
 * avatar. Rows are recycled through ItemViewHolder tags. getCount, getItem and getView all branch
 * on the same emptiness test, so they agree on what each position holds.
 */
package zalmevex.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import java.util.ArrayList;

import app.listeners.ClickDispatcher;
import app.notifications.AvatarClickListener;
import app.core.util.AppHelpers;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.member.TrackingModeIndicator;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public final class MemberListAdapter extends BaseAdapter {
    public final ArrayList members;
    public final LayoutInflater inflater;
    public final AvatarClickListener selectionCallback;
    public final FragmentActivity context;

    public MemberListAdapter(FragmentActivity context, ArrayList members, AvatarClickListener selectionCallback) {
        this.context = context;
        this.members = members;
        this.selectionCallback = selectionCallback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // An empty list still reports one row so the placeholder gets drawn.
        if (members.size() > 0) {
            return members.size();
        }
        return 1;
    }

    @Override
    public final Object getItem(int position) {
        // The placeholder position has no member model, so null is returned for it.
        if (members.size() > 0) {
            return members.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (members.size() > 0) {
            ItemViewHolder holder;
            // A recycled row already carries its ItemViewHolder as its tag, set below when the row
            // was first inflated.
            if (convertView != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.list_item_member, parent, false);
                holder = new ItemViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.lastSeenView = (RelativeTimeTextView) convertView.findViewById(R.id.seen_text_view);
                holder.trackingModeView = (TrackingModeIndicator) convertView.findViewById(R.id.tracking_mode);
                holder.avatarView = (RoundImageView) convertView.findViewById(R.id.avatar);
                convertView.setTag(holder);
            }

            UserModel member = (UserModel) members.get(position);

            // Typefaces are applied on every bind, recycled rows included, using the context's
            // light typeface.
            holder.nameView.setTypeface(FamilonetApplication.loadLightTypeface(context));
            holder.nameView.setText(member.getName());

            holder.timeView.setTypeface(FamilonetApplication.loadLightTypeface(context));
            holder.lastSeenView.setTypeface(FamilonetApplication.loadLightTypeface(context));

            DataStore dataStore = FamilonetApplication.fromContext(context).appComponent.getDataStore();
            // Looks up the member's latest location in the data store; null means none is
            // recorded, which selects the no-location text and hides the relative time.
            LocationModel location = AppHelpers.findLatestLocationForUser(dataStore, member);
            if (location != null) {
                holder.timeView.setText(R.string.last_update);
                // Visibility is set in both branches because a recycled row may have been hidden
                // for a previous member.
                holder.lastSeenView.setVisibility(View.VISIBLE);
                holder.lastSeenView.setDate(location.getMeasuredOrDate());
            } else {
                holder.timeView.setText(R.string.no_location_recorded);
                holder.lastSeenView.setVisibility(View.GONE);
            }
            // Tracking mode is resolved for the data store's active group id, so the indicator
            // reflects only that circle.
            holder.trackingModeView.setTrackingMode(member.getTrackingMode(dataStore.getActiveGroupId()));
            FamilonetApplication application = FamilonetApplication.fromContext(context);
            // The image loader draws the member's avatar, or their initials without one.
            application.appComponent.imageLoaderProvider.get().loadAvatar(member).into(holder.avatarView);


            return convertView;
        } else {
            // The placeholder is inflated anew each time, without a holder; its button gets a
            // ClickDispatcher with this adapter and code 26.
            View view = inflater.inflate(R.layout.list_empty_placeholder_inlay, parent, false);
            Button needCircleButton = (Button) view.findViewById(android.R.id.button1);
            needCircleButton.setText(R.string.open_circle_menu);
            needCircleButton.setOnClickListener(new ClickDispatcher(this, 26));
            return view;
        }
    }
}
