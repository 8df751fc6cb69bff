/*
 * Holds one member row's avatar, name and in/out checkboxes. The fields start null and are filled
 * with findViewById by the adapter's onCreateViewHolder before any binding.
 */
package placesettings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView;

public final class MemberViewHolder extends RecyclerView.ViewHolder {
    public ZalmevexAvatarView avatarView;
    public CompoundButton inCheckBox;
    public CompoundButton outCheckBox;
    public TextView nameView;

    public MemberViewHolder(View view) {
        super(view);
    }
}
