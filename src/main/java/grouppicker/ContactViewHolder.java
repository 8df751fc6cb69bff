/*
 * Holds references to the views of one list row, including a ZalmevexAvatarView. The constructor
 * only hands the root view to RecyclerView.ViewHolder, so every field stays null until assigned.
 */
package grouppicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public ImageView iconImage;
    public TextView infoText;
    public TextView extraText;
    public ZalmevexAvatarView avatarView;
    public View container;

    public ContactViewHolder(View view) {
        super(view);
    }
}
