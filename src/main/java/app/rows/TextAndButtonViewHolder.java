package app.rows;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A list row holding a prompt with its button (the member list's invite prompt); the adapter sets the fields after inflating. */
public final class TextAndButtonViewHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public Button button;

    public TextAndButtonViewHolder(View view) {
        super(view);
    }
}
