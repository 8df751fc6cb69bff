/*
 * Holds one row view plus a GridView that the adapter looks up once and gives a new adapter on
 * each bind.
 */
package app.groupdetail.members;

import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

public final class GridViewHolder extends RecyclerView.ViewHolder {
    public GridView gridView;

    public GridViewHolder(View itemView) {
        super(itemView);
    }
}
