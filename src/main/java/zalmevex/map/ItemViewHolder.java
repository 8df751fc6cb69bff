/*
 * Caches the views of one member list row so a recycled row is rebound without looking up its
 * child views again; MemberListAdapter stores it as the row's tag.
 */
package zalmevex.map;

import android.widget.TextView;

import net.zalmevex.android.ui.member.TrackingModeIndicator;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;
import net.zalmevex.android.ui.widget.imageview.RoundImageView;

public final class ItemViewHolder
{
    public TextView nameView;
    public TextView timeView;
    public RelativeTimeTextView lastSeenView;
    public TrackingModeIndicator trackingModeView;
    public RoundImageView avatarView;
}
