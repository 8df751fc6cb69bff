/*
 * RecyclerView view holder that only keeps the given row view, adding nothing.
 */
package grouppicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
