/*
 * RecyclerView adapter with two modes, chosen by the constructor used. The category constructor
 * shows a grid of place categories through PlaceCategoryDelegate, and the other constructor shows
 * search suggestions through PlaceCategoryAdapterDelegate. Every position is registered as view
 * type 0, and onCreateViewHolder and bindItem accept only that type. items is public, and
 * CreatePlaceCallback swaps it and then rebuilds the type map; setting it without that rebuild
 * leaves the map out of step with the list.
 */
package app.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.ApplicationHolder;
import app.hash.HashUtils;
import app.notifications.AvatarClickListener;
import app.places.delegate.PlaceCategoryAdapterDelegate;
import app.places.delegate.PlaceSuggestionViewHolder;
import app.text.StringUtils;
import compat.ColorCompat;
import places.PlaceSuggestion;
import ui.recycler.SparseViewTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.feature.places.CreatePlaceActivity;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class PlaceCategoryAdapter extends SparseViewTypeAdapter {
    /**
     * 0 for category cells and 1 for search suggestions, fixed by the constructor. bindItem
     * switches on 0 and onCreateViewHolder on 1, so each method treats the other value as its
     * default.
     */
    public final int kind;
    /**
     * A PlaceCategoryDelegate when kind is 0 and a PlaceCategoryAdapterDelegate when kind is 1.
     * Both methods cast it on that assumption.
     */
    public final Object delegate;
    /**
     * Category strings for kind 0 and PlaceSuggestion objects for kind 1.
     */
    public List items;

    public PlaceCategoryAdapter(CreatePlaceActivity activity, List list, CreatePlaceCallback callback, String markerIcon, String markerColor) {
        super();
        this.kind = 0;
        this.delegate = new PlaceCategoryDelegate(activity, callback, markerIcon, markerColor);
        this.items = list;
        // Rebuilds the sparse type map from the list: each index 0 to size-1 maps to view type 0,
        // then everything is rebound.
        clear();
        for (int i = 0; i < this.items.size(); i++) {
            mapViewType(i, 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public final void bindItem(int viewType, RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0:
                // Any other view type is ignored during binding.
                if (viewType == 0) {
                    final String category = (String) items.get(position);
                    PlaceCategoryDelegate categoryDelegate = (PlaceCategoryDelegate) this.delegate;
                    // An empty category leaves the holder's views as they are, with no click
                    // listener set.
                    if (!StringUtils.isEmpty(category)) {
                        PlaceCategoryViewHolder viewHolder2 = (PlaceCategoryViewHolder) holder;
                        viewHolder2.icon.setImageResource(categoryDelegate.presenter.iconResourceFor(category));
                        viewHolder2.icon.setFillColorRes(R.color.white);
                        // Localized category name, falling back to the raw category
                        ApplicationHolder resolver = categoryDelegate.resolver;
                        // Builds a string resource name from the category. For example, "Cafe"
                        // becomes "place_category_cafe". Locale.US keeps the lowercasing
                        // independent of the device language.
                        String nameKey = "place_category_" + category.toLowerCase(Locale.US);
                        Context context = resolver.context;
                        int identifier = context.getResources().getIdentifier(nameKey, "string", context.getPackageName());
                        String categoryName;
                        // getIdentifier returns 0 when no such resource exists. In that case the
                        // label shows the raw category text.
                        if (identifier > 0) {
                            categoryName = context.getString(identifier);
                        } else {
                            categoryName = category;
                        }
                        viewHolder2.label.setText(categoryName);
                        viewHolder2.label.setTypeface(FamilonetApplication.loadCondensedTypeface(categoryDelegate.activity));
                        viewHolder2.label.setTextColor(ColorCompat.getColor(categoryDelegate.activity, R.color.task_text));
                        // The category passed in at construction is highlighted the first time its
                        // cell binds, without firing the callback. Clearing selectedId afterwards
                        // makes this happen only once.
                        if (categoryDelegate.selectedId != null && categoryDelegate.selectedId.equals(category)) {
                            categoryDelegate.highlight(category, viewHolder2, holder.itemView, false);
                            categoryDelegate.selectedId = null;
                        }
                        // Tapping a cell goes through ItemClickListener kind 0, which highlights
                        // the cell with the callback enabled.
                        viewHolder2.container.setOnClickListener(new ItemClickListener(categoryDelegate, category, viewHolder2, 0));
                        return;
                    }
                    return;
                }
                return;
            default:
                if (viewType == 0) {
                    PlaceSuggestion suggestion = (PlaceSuggestion) this.items.get(position);
                    PlaceCategoryAdapterDelegate adapterDelegate = (PlaceCategoryAdapterDelegate) this.delegate;
                    PlaceSuggestionViewHolder viewHolder = (PlaceSuggestionViewHolder) holder;
                    // A null suggestion leaves the holder untouched.
                    if (suggestion != null) {
                        viewHolder.title.setText(suggestion.title);
                        viewHolder.address.setText(suggestion.address);

                        viewHolder.icon.setImageResource(R.drawable.vec_create_place_marker);
                        viewHolder.icon.setFillColorRes(R.color.white);
                        // Click handling receives both the adapter delegate and the suggestion.
                        viewHolder.container.setOnClickListener(new AvatarClickListener(4, adapterDelegate, suggestion));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.kind) {
            case 1:
                // Only view type 0 can be created. Any other type throws IllegalArgumentException
                // with a message built by HashUtils.format.
                if (viewType != 0) {
                    throw new IllegalArgumentException(HashUtils.format(viewType, "No delegate found viewType:"));
                }
                PlaceCategoryAdapterDelegate adapterDelegate = (PlaceCategoryAdapterDelegate) this.delegate;
                // The delegate's inflater is cast to LayoutInflater before use.
                PlaceSuggestionViewHolder viewHolder = new PlaceSuggestionViewHolder(((LayoutInflater) adapterDelegate.inflater).inflate(R.layout.list_item_search_result, parent, false));
                // The holder's child views are looked up here, because the holder constructor only
                // stores the item view.
                viewHolder.container = (RelativeLayout) viewHolder.itemView.findViewById(R.id.search_result_container);
                viewHolder.icon = (RoundFillImageView) viewHolder.itemView.findViewById(R.id.search_result_icon);
                viewHolder.title = (TextView) viewHolder.itemView.findViewById(R.id.search_result_title);
                viewHolder.address = (TextView) viewHolder.itemView.findViewById(R.id.search_result_address);
                return viewHolder;
            default:
                if (viewType != 0) {
                    throw new IllegalArgumentException(HashUtils.format(viewType, "No delegate found viewType:"));
                }
                PlaceCategoryDelegate categoryDelegate = (PlaceCategoryDelegate) this.delegate;
                // Category cells use the delegate's LayoutInflater directly, with no cast.
                PlaceCategoryViewHolder viewHolder2 = new PlaceCategoryViewHolder(categoryDelegate.inflater.inflate(R.layout.grid_item_place_category, parent, false));
                viewHolder2.container = (LinearLayout) viewHolder2.itemView.findViewById(R.id.place_category_container);
                viewHolder2.icon = (RoundFillImageView) viewHolder2.itemView.findViewById(R.id.roundFillImageView);
                viewHolder2.label = (TextView) viewHolder2.itemView.findViewById(R.id.category_name);
                return viewHolder2;
        }
    }

    public PlaceCategoryAdapter(CreatePlaceActivity activity, ComposerSetter responseParser) {
        super();
        this.kind = 1;
        // Starts with an empty list, so the mapping loop registers nothing until items are
        // replaced.
        this.items = new ArrayList();
        this.delegate = new PlaceCategoryAdapterDelegate(activity, responseParser);
        clear();
        for (int i = 0; i < this.items.size(); i++) {
            mapViewType(i, 0);
        }
        notifyDataSetChanged();
    }
}
