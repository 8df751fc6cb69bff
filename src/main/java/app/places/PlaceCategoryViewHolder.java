/*
 * View holder for one place category cell. PlaceCategoryAdapter.onCreateViewHolder fills its three
 * fields right after construction.
 */
package app.places;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class PlaceCategoryViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public RoundFillImageView icon;
    public TextView label;

    public PlaceCategoryViewHolder(View itemView) {
        super(itemView);
    }
}
