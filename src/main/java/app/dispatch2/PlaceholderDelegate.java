package app.dispatch2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A list row with nothing to show or bind (the member list's spinner, empty, footer and progress slots). */
public final class PlaceholderDelegate {

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
