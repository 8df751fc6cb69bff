/*
 * RecyclerView view holder that only keeps the given row view, adding nothing.
 */
package grouppicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View view) {
        super(view);
    }
}
