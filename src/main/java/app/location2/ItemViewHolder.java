/*
 * Wraps a LocationItemView as a RecyclerView holder, keeping a typed reference to it and looking
 * up its selection view once at construction.
 */
package app.location2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.zalmevex.android.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final LocationItemView itemView;
    public final View selectionView;

    public ItemViewHolder(final LocationItemView itemView) {
        super(itemView);
        this.itemView = itemView;
        this.selectionView = itemView.findViewById(R.id.selectionView);
    }
}
