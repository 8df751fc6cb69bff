package app.location2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

/**
 * Holder for the count card. EventListAdapter.onCreateViewHolder fills its fields.
 */
public final class CountViewHolder extends RecyclerView.ViewHolder {

    public RoundFillImageView avatar;
    public TextView countText;
    public View rootView;

    public CountViewHolder(View view) {
        super(view);
    }
}
