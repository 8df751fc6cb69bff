package app.rows;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A list row holding one line of text (the member list's section title); the adapter sets the fields after inflating. */
public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView text;

    public TextViewHolder(View view) {
        super(view);
    }
}
