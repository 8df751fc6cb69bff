/*
 * Holds the child views of one place row; ZoneListAdapter fills every field right after inflating
 * the row and reads them each time it binds a group.
 */
package app.places2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class PlaceViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public RoundFillImageView avatar;
    public TextView titleView;
    public TextView addressView;
    public TextView countView;
    public View menuButton;
    public RecyclerView usersList;

    public PlaceViewHolder(View itemView) {
        super(itemView);
    }
}
