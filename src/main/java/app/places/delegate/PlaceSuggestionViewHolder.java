/*
 * Holds the views of one place search result row: a container, a round icon, a title and an
 * address. The constructor leaves all four null, so whoever binds the row must set them first.
 */
package app.places.delegate;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

/** One place search result row. */
public final class PlaceSuggestionViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public RoundFillImageView icon;
    public TextView title;
    public TextView address;

    public PlaceSuggestionViewHolder(View itemView) {
        super(itemView);
    }
}
