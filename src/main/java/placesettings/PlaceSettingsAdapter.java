/*
 * Lays out the member list of the place settings screen as a header row, one row per member and a
 * divider between neighbouring members. buildItems maps each adapter position to a view type, and
 * onCreateViewHolder inflates the row for that type. bindItem fills a member row from items and
 * wires its checkboxes to PlaceSettingsCheckListener, which sends alert changes through the
 * presenter.
 */
package placesettings;

import shape.ShapeMedium;

import common.ActionHolderB;

import app.places2.EmptyViewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.CollectionUtils;

import java.util.ArrayList;

import net.zalmevex.android.R;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

import ui.recycler.SparseViewTypeAdapter;

public final class PlaceSettingsAdapter extends SparseViewTypeAdapter {
    public final PlaceSettingsActivity activity;
    public final ActionHolderB headerDelegate;
    public final PlaceSettingsHelper itemDelegate;
    public final ShapeMedium emptyDelegate;
    /**
     * Member entries as MemberItem objects. bindItem reads member k at position 2k+1, so this list
     * must match what the last buildItems run mapped.
     */
    public final ArrayList items;

    public PlaceSettingsAdapter(PlaceSettingsActivity activity, ActivityHolder inHolder, ActivityHolder outHolder) {
        this.activity = activity;
        this.headerDelegate = new ActionHolderB(activity);
        this.itemDelegate = new PlaceSettingsHelper(activity, inHolder, outHolder);
        this.emptyDelegate = new ShapeMedium(16);
        this.items = new ArrayList();
        // The items list is still empty here, so no rows are mapped until the list is filled and
        // buildItems runs again.
        buildItems();
    }

    @Override // ui.recycler.SparseViewTypeAdapter
    public final void bindItem(int viewType, RecyclerView.ViewHolder viewHolder, int position) {
        if (viewType == 0) {
            String string = this.activity.getString(2131886471);
            this.headerDelegate.getClass();
            ((TextView) viewHolder.itemView).setText(string);
            return;
        }
        if (viewType != 2) {
            return;
        }
        // Members sit at odd positions 2k+1, so integer division recovers k: positions 1, 3 and 5
        // give items 0, 1 and 2.
        Object obj = this.items.get(position / 2);
        PlaceSettingsHelper placeSettingsHelper = this.itemDelegate;
        placeSettingsHelper.getClass();
        MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
        MemberItem memberItem = (MemberItem) obj;
        if (memberItem != null) {
            // Listeners are removed before setChecked, so that restoring a recycled row's state
            // does not fire the previous row's listener and send an alert change for the wrong
            // member.
            memberViewHolder.inCheckBox.setOnCheckedChangeListener(null);
            CompoundButton compoundButton2 = memberViewHolder.outCheckBox;
            compoundButton2.setOnCheckedChangeListener(null);
            CompoundButton compoundButton = memberViewHolder.inCheckBox;
            compoundButton.setChecked(memberItem.inAllowed);
            compoundButton.setOnCheckedChangeListener(new PlaceSettingsCheckListener(0, placeSettingsHelper, memberItem));
            compoundButton2.setChecked(memberItem.outAllowed);
            compoundButton2.setOnCheckedChangeListener(new PlaceSettingsCheckListener(1, placeSettingsHelper, memberItem));
            UserModel userModel = memberItem.user;
            String name = userModel.getName();
            TextView textView = memberViewHolder.nameView;
            textView.setText(name);
            com.bumptech.glide.RequestBuilder avatarRequest = placeSettingsHelper.dataCache.avatarRequest(userModel);
            ZalmevexAvatarView avatarView = memberViewHolder.avatarView;
            avatarRequest.into(avatarView.avatarImageView);
            // The badge icon comes from the user's tracking mode in the currently active group.
            avatarView.setIcon(userModel.getTrackingMode(placeSettingsHelper.dataStore.getActiveGroup()).getSmallImage());
        }
    }

    /**
     * Rebuilds the position map: the header goes at 0, then member and divider pairs follow, with
     * no divider after the last member. Three members give 0 header, 1 member, 2 divider, 3
     * member, 4 divider, 5 member. An empty list maps nothing, so the header is not shown either.
     */
    public final void buildItems() {
        clear();
        ArrayList arrayList = this.items;
        if (!CollectionUtils.isEmpty(arrayList)) {
            mapViewType(0, 0);
            int i = 1;
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                mapViewType(i, 2);
                i++;
                if (i2 < arrayList.size() - 1) {
                    mapViewType(i, 4);
                    i++;
                }
            }
        }
        // Called even when the list is empty, so the view drops any rows it showed before.
        notifyDataSetChanged();
    }

    @Override // ui.recycler.SparseViewTypeAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            ActionHolderB actionHolderB = this.headerDelegate;
            actionHolderB.getClass();
            View inflate = ((LayoutInflater) actionHolderB.inflater).inflate(2131558714, parent, false);
            return new EmptyViewHolder(inflate);
        }
        if (viewType != 2) {
            if (viewType != 4) {
                // buildItems never maps any type other than 0, 2 and 4, so reaching this line
                // means the mapping and this switch disagree.
                throw new IllegalArgumentException("No delegate found viewType:" + viewType);
            }
            this.emptyDelegate.getClass();
            View inflate2 = LayoutInflater.from(parent.getContext()).inflate(2131558712, parent, false);
            return new EmptyViewHolder(inflate2);
        }
        PlaceSettingsHelper placeSettingsHelper = this.itemDelegate;
        placeSettingsHelper.getClass();
        View inflate3 = placeSettingsHelper.inflater.inflate(2131558713, parent, false);
        MemberViewHolder memberViewHolder = new MemberViewHolder(inflate3);
        memberViewHolder.avatarView = (ZalmevexAvatarView) inflate3.findViewById(R.id.avatar_view);
        memberViewHolder.nameView = (TextView) inflate3.findViewById(R.id.name_text);
        memberViewHolder.inCheckBox = (CompoundButton) inflate3.findViewById(R.id.check_box_in);
        memberViewHolder.outCheckBox = (CompoundButton) inflate3.findViewById(R.id.check_box_out);
        return memberViewHolder;
    }
}
