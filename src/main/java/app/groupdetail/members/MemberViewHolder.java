/*
 * Holds one member row with its clickable row area, name, premium badge, avatar and action button,
 * which the adapter looks up once when it creates the holder.
 */
package app.groupdetail.members;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public final class MemberViewHolder extends RecyclerView.ViewHolder {

    public View rowView;
    public TextView nameText;
    public ImageView premiumBadge;
    public ZalmevexAvatarView avatarView;
    public ImageView actionButton;

    public MemberViewHolder(View itemView) {
        super(itemView);
    }
}
