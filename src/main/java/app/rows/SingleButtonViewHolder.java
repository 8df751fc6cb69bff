package app.rows;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

/** A list row holding one button (the member list's remove-member button); the adapter sets the fields after inflating. */
public final class SingleButtonViewHolder extends RecyclerView.ViewHolder {
    public Button button;

    public SingleButtonViewHolder(View view) {
        super(view);
    }
}
