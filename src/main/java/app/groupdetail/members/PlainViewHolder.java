/*
 * Holds a row whose only bound part is a clickable container view.
 */
package app.groupdetail.members;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainViewHolder extends RecyclerView.ViewHolder {
    public View container;

    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
