/*
 * Swipe callback for the fragment's list that gives swipe flags only to location, count and event
 * rows.
 */
package app.zalmevex.map;

import androidx.recyclerview.widget.B0_2;

import app.location2.CountViewHolder;
import app.location2.EventViewHolder;
import app.location2.LocationViewHolder;

public final class SwipeCallback extends androidx.recyclerview.widget.G_2 {
    public final GroupListFragment fragment;

    public SwipeCallback(final GroupListFragment fragment) {
        this.fragment = fragment;
        a = -1;
    }

    @Override
    public final int d(final B0_2 viewHolder) {
        // For one of those rows the result is 12 | 12 << 8 = 12 | 3072 = 3084; any other row gets
        // 0.
        final int swipeFlags = ((viewHolder instanceof LocationViewHolder) || (viewHolder instanceof CountViewHolder) || (viewHolder instanceof EventViewHolder)) ? 12 : 0;
        // swipe flags in the low byte, repeated in the swipe-state byte
        return swipeFlags | swipeFlags << 8;
    }
}
