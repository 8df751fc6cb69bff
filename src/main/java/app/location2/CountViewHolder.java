/*
 * Holds the views of the count row. EventListAdapter fills the three public fields right after
 * construction and reads them again when binding.
 */
package app.location2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.B0_2;

import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class CountViewHolder extends B0_2 {

    public RoundFillImageView avatar;
    public TextView countText;
    public View rootView;

    public CountViewHolder(View view) {
        super(view);
    }
}
