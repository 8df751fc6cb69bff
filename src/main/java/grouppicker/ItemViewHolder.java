/*
 * RecyclerView view holder with one public contentView field, which is null until assigned.
 */
package grouppicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public View contentView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
