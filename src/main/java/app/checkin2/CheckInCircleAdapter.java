/*
 * Supplies the rows of a RecyclerView that lists circles for the check-in configuration activity
 * it is given. Position 0 is a header row of view type 0, and each circle then takes two
 * positions: a circle row of type 1 followed by a row of type 2. The constructor builds this
 * position-to-type mapping once from the list size. onCreateViewHolder inflates the layout for
 * each type, and bindItem fills in only the circle rows, because the header and type 2 rows are
 * static layouts.
 */
package app.checkin2;

import app.places2.EmptyViewHolder;

import app.dispatch2.EmojiPackageManagerHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.B0_2;

import actions.ClickAction;

import delegates.CircleItemDelegate;

import com.google.firebase.storage.d_2;

import images.ImageLoader;

import helpers.HashUtils;

import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.labs.widget.checkin.ZalmevexWidgetCheckInConfigurationActivity;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

import ui.recycler.SparseViewTypeAdapter;

public final class CheckInCircleAdapter extends SparseViewTypeAdapter {
    public final List<CircleModel> circles;
    public final d_2 headerDelegate;
    public final CircleItemDelegate circleDelegate;
    public final EmojiPackageManagerHelper footerDelegate;

    /**
     * The list is kept by reference, not copied, and selectedCircleId is handed to the circle
     * delegate.
     */
    public CheckInCircleAdapter(final ZalmevexWidgetCheckInConfigurationActivity c, final List<CircleModel> circles, final int selectedCircleId) {
        this.circles = circles;
        this.headerDelegate = new d_2(c);
        this.circleDelegate = new CircleItemDelegate(c, selectedCircleId);
        this.footerDelegate = new EmojiPackageManagerHelper();
        // Position 0 is mapped to view type 0, the header row.
        this.mapViewType(0, 0);
        // The positions after the header alternate between types; with three circles, positions 1,
        // 3 and 5 get type 1 and positions 2, 4 and 6 get type 2, giving seven rows in all.
        int position = 1;
        for (int i = 0; i < this.circles.size(); ++i) {
            this.mapViewType(position++, 1);
            this.mapViewType(position++, 2);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final void bindItem(final int viewType, final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int position) {
        // Only type 1 rows carry data, so every other view type binds nothing.
        switch (viewType) {
            case 1: {
                // Circle rows sit at odd positions, so integer division recovers the list index:
                // position 1 gives 0, 3 gives 1 and 5 gives 2.
                final CircleModel circle = this.circles.get(position / 2);
                final CircleViewHolder circleHolder = (CircleViewHolder) holder;
                // The data store comes from the application component of the activity held by the
                // circle delegate, and it is needed to resolve the circle's title.
                final DataStore dataStore = FamilonetApplication.fromContext((ZalmevexWidgetCheckInConfigurationActivity) this.circleDelegate.activity).appComponent.dataStore();
                circleHolder.nameView.setText(circle.getTitle(dataStore));
                final d_2 request = ((ImageLoader) this.circleDelegate.imageLoader).forCircle(circle);
                final ZalmevexAvatarView avatarView = circleHolder.avatarView;
                request.n(avatarView);
                avatarView.setIconVisible(false);
                // GONE removes the badge's space for non-premium circles.
                circleHolder.premiumBadge.setVisibility(!circle.isPremium() ? View.GONE : View.VISIBLE);
                // A new listener is installed on every bind, so a recycled holder always clicks
                // through to the circle it currently shows.
                circleHolder.root.setOnClickListener(new ClickAction(14, this.circleDelegate, circle));
                break;
            }
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 0: {
                return new EmptyViewHolder(((LayoutInflater) this.headerDelegate.b).inflate(2131558784, parent, false));
            }
            case 1: {
                final View view = ((LayoutInflater) this.circleDelegate.inflater).inflate(2131558781, parent, false);
                final CircleViewHolder holder = new CircleViewHolder(view);
                // Child views are looked up once here and cached in the holder, so binding does
                // not repeat findViewById.
                holder.root = view.findViewById(2131363106);
                holder.avatarView = (ZalmevexAvatarView) view.findViewById(2131363107);
                holder.nameView = (TextView) view.findViewById(2131363108);
                holder.premiumBadge = (ImageView) view.findViewById(2131363109);
                return holder;
            }
            case 2: {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return new EmptyViewHolder(inflater.inflate(2131558783, parent, false));
            }
            default: {
                // A view type other than 0, 1 or 2 means the constructor's mapping and this switch
                // disagree, so creation fails at once.
                throw new IllegalArgumentException(HashUtils.concat(viewType, "No delegate found itemViewType:"));
            }
        }
    }
}
