/*
 * Holds a row's root view, round avatar, title and subtitle as public fields, which stay null
 * until assigned after construction.
 */
package app.location2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.B0_2;

import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class LocationViewHolder extends B0_2 {
    public View root;
    public RoundFillImageView avatarView;
    public TextView titleView;
    public TextView subtitleView;

    public LocationViewHolder(final View itemView) {
        super(itemView);
    }
}
