/*
 * Holds the root view, avatar, name and premium badge of a circle row; the adapter assigns these
 * public fields right after construction.
 */
package app.checkin2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.B0_2;

import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public final class CircleViewHolder extends B0_2 {
    public View root;
    public ZalmevexAvatarView avatarView;
    public TextView nameView;
    public ImageView premiumBadge;

    public CircleViewHolder(final View itemView) {
        super(itemView);
    }
}
