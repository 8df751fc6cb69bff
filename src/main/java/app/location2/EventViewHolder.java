/*
 * Holds the views of the partner row. EventListAdapter fills the four public fields right after
 * construction and reads them again when binding.
 */
package app.location2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.B0_2;

import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class EventViewHolder extends B0_2 {

    public RoundFillImageView avatar;
    public TextView copyText;
    public TextView headlineText;
    public View rootView;

    public EventViewHolder(View view) {
        super(view);
    }

}
