/*
 * Adapter delegate for place search results: createViewHolder inflates a row and binds its views
 * through ButterKnife, and bindViewHolder fills that row with a result's title and address, a
 * fixed icon with a fill color, and a click handler. The click handler hands the shown result to
 * the ItemClickListener supplied at construction, which is also when the PlaceStore is fetched
 * from the application component.
 */
package net.zalmevex.android.feature.places.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import listeners.ItemClickListener;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

import places.PlaceStore;

import placesearch.PlaceSearchResult;

/**
 * Binds place search results to their list items.
 */
public final class ZalmevexMapSearchPlacesAdapterDelegate {

    @NonNull
    public final ItemClickListener<PlaceSearchResult> itemClickListener;
    @NonNull
    public final LayoutInflater inflater;
    public PlaceStore placeStore;

    public ZalmevexMapSearchPlacesAdapterDelegate(@NonNull Context context, @NonNull ItemClickListener<PlaceSearchResult> itemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        placeStore = FamilonetApplication.fromContext(context).component.placeStoreProvider.get();
    }

    /**
     * Expects a holder produced by createViewHolder, and any other ViewHolder type fails the cast
     * with ClassCastException. A null place leaves the row as it was, including any click listener
     * from an earlier bind.
     */
    public void bindViewHolder(PlaceSearchResult place, @NonNull RecyclerView.ViewHolder viewHolder) {
        ZalmevexMapSearchPlacesViewHolder holder = ((ZalmevexMapSearchPlacesViewHolder) viewHolder);

        if (place != null) {
            holder.title.setText(place.title);
            holder.address.setText(place.address);
            holder.icon.setImageResource(2131231331);
            holder.icon.setFillColorRes(R.color.subline_text_color_80);

            // The lambda captures this bind's place, so a recycled row reports the result it
            // currently shows rather than an earlier one.
            holder.parent.setOnClickListener(v -> itemClickListener.onItemClick(place));
        }
    }

    @NonNull
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the row itself later, while passing
        // parent still lets the item's layout params be resolved against it.
        return new ZalmevexMapSearchPlacesViewHolder(inflater.inflate(R.layout.activity_create_place_search_view_item, parent, false));
    }


    public static class ZalmevexMapSearchPlacesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_item_parent)
        public RelativeLayout parent;

        @BindView(R.id.search_item_icon)
        public RoundFillImageView icon;

        @BindView(R.id.search_item_title)
        public TextView title;

        @BindView(R.id.search_item_address)
        public TextView address;

        public ZalmevexMapSearchPlacesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
