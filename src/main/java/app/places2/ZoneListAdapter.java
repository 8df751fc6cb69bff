/*
 * Feeds the places RecyclerView an optional header row followed by one row per PlaceGroup. The
 * constructor gathers shared helpers from the application component into one FcmManager, which
 * every place row and its avatar strip reuse. It also records the view type of every position with
 * SparseViewTypeAdapter. bindItem and onCreateViewHolder switch on those types, 0 for the header
 * and 1 for a place, and onCreateViewHolder throws for any other type.
 */
package app.places2;

import app.injection2.AppComponent;
import app.places.MapOptionsHandler;
import app.places.PlaceMarkerFactory;
import clicks.ClickForwarder;
import headers.HeaderClickHandler;
import images.ImageLoader;
import strings.StringHelper;
import ui.recycler.SparseViewTypeAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class ZoneListAdapter extends SparseViewTypeAdapter {

    public final FcmManager binder;
    public final HeaderClickHandler clickHelper;
    /**
     * PlaceGroup list in display order; adapter positions map onto it after skipping the header
     * row when it is shown.
     */
    public final ArrayList zones;
    public final boolean showHeader;

    public ZoneListAdapter(FragmentActivity activity,
                           ArrayList zones,
                           boolean showHeader,
                           ActionTask actionTask,
                           PlaceItemListener onShowSettings,
                           PlaceItemListener onGoToSettings) {
        this.zones = zones;
        this.showHeader = showHeader;
        // Header taps go through this handler to the ActionTask supplied by the presenter.
        this.clickHelper = new HeaderClickHandler(actionTask);
        // One FcmManager serves every place row and every UserAvatarAdapter made for them, so its
        // fields are all set before any binding.
        FcmManager binder = new FcmManager();
        AppComponent component = FamilonetApplication.fromContext(activity).appComponent;
        binder.iconResolver = (MapOptionsHandler) component.placeIconsProvider.get();
        binder.store = (ImageLoader) component.imageLoaderProvider.get();
        binder.inflater = LayoutInflater.from(activity);
        binder.context = activity;
        binder.itemListener = onShowSettings;
        binder.overflowListener = onGoToSettings;
        this.binder = binder;

        // The type mapping is cleared before positions are registered, and notifyDataSetChanged
        // then publishes the new layout.
        clear();

        int position = 0;

        // Example: with the header and 3 groups, position 0 is type 0 and positions 1 to 3 are
        // type 1; without the header, positions 0 to 2 are type 1.
        if (showHeader) {
            mapViewType(position++, 0);
        }

        for (int i = 0; i < zones.size(); i++) {
            mapViewType(position + i, 1);
        }

        notifyDataSetChanged();
    }

    @Override
    public final void bindItem(int viewType, RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                // The header row binds no data, only a ClickForwarder of kind 4 tied to the header
                // handler.
                holder.itemView.setOnClickListener(new ClickForwarder(clickHelper, 4));
                break;
            case 1:
                // the header, when shown, takes the first row
                int localPosition = showHeader ? position - 1 : position;
                PlaceGroup group = (PlaceGroup) zones.get(localPosition);
                FcmManager binder = this.binder;
                PlaceViewHolder placeHolder = (PlaceViewHolder) holder;
                ZoneModel zone = group.zone;
                // Row and menu taps both go through a ClickDispatcher with the shared FcmManager:
                // kind 2 carries the zone and kind 3 carries the whole group.
                placeHolder.root.setOnClickListener(new ClickDispatcher(2, binder, zone));
                RoundFillImageView avatar = placeHolder.avatar;
                avatar.setFillColorString(zone.color());
                MapOptionsHandler icons = (MapOptionsHandler) binder.iconResolver;
                // The icon resolver is cast to PlaceMarkerFactory to turn the zone category into
                // an image resource, and the fill colour comes from the zone's colour string.
                avatar.setImageResource(((PlaceMarkerFactory) icons).getCategoryIcon(zone.category()));
                placeHolder.titleView.setText(zone.title());
                placeHolder.addressView.setText(zone.address());
                placeHolder.menuButton.setOnClickListener(new ClickDispatcher(3, binder, group));
                int size = group.users.size();
                TextView countView = placeHolder.countView;
                // Count label: exactly 1 user gets a fixed text, 2 or more get a format string
                // filled with the count (e.g. 4 users format with 4), and 0 users get a third
                // fixed text.
                if (size == 1) {
                    countView.setText(2131886348);
                } else if (size > 0) {
                    countView.setText(((FragmentActivity) binder.context).getString(2131886347, size));
                } else {
                    countView.setText(2131886349);
                }
                // Each bind sets a fresh horizontal layout manager and a new avatar adapter, so a
                // recycled row does not keep the previous group's users.
                LinearLayoutManager manager = new LinearLayoutManager((FragmentActivity) binder.context, LinearLayoutManager.HORIZONTAL, false);
                RecyclerView usersList = placeHolder.usersList;
                usersList.setLayoutManager(manager);
                usersList.setAdapter(new UserAvatarAdapter(binder, group));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // The header is inflated from the parent's context, while place rows use the
                // shared inflater held by FcmManager.
                LayoutInflater headerInflater = LayoutInflater.from(parent.getContext());
                return new EmptyViewHolder(headerInflater.inflate(2131558711, parent, false));
            case 1:
                View view = ((LayoutInflater) binder.inflater).inflate(2131558709, parent, false);
                // Every child view is looked up once here and kept on the holder, so bindItem does
                // not search the row again.
                PlaceViewHolder holder = new PlaceViewHolder(view);
                holder.root = view.findViewById(2131362743);
                holder.avatar = (RoundFillImageView) view.findViewById(2131362747);
                holder.titleView = (TextView) view.findViewById(2131362750);
                holder.addressView = (TextView) view.findViewById(2131362744);
                holder.countView = (TextView) view.findViewById(2131362746);
                holder.menuButton = view.findViewById(2131362751);
                holder.usersList = (RecyclerView) view.findViewById(2131362749);
                return holder;
            // The constructor registers only types 0 and 1, so reaching this branch means a
            // position has a type this adapter never set up.
            default:
                throw new IllegalStateException(StringHelper.join(viewType, "Could not find view for itemViewType"));
        }
    }
}
