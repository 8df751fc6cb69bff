/*
 * Field-less RecyclerView holder that ZoneListAdapter uses for its optional header row.
 */
package app.places2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
