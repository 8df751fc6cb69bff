/*
 * Looks up the five child views of one notification row once, when the holder is built, so each
 * later bind reuses them.
 */
package app.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shares a slot with zoneIconView; NotificationAdapter shows one of the two and hides the
     * other.
     */
    public final RoundImageView avatarView;
    public final RoundFillImageView zoneIconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView timeView;

    public NotificationViewHolder(View view) {
        super(view);
        this.avatarView = (RoundImageView) view.findViewById(2131362698);
        this.zoneIconView = (RoundFillImageView) view.findViewById(2131362697);
        this.titleView = (TextView) view.findViewById(2131362700);
        this.subtitleView = (TextView) view.findViewById(2131362699);
        this.timeView = (TextView) view.findViewById(2131362696);
    }
}
