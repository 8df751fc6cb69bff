/*
 * Holds one row view plus a Button that the adapter fills in after inflating the row and binds
 * later.
 */
package app.groupdetail.members;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {
    public Button button;

    public ButtonViewHolder(View itemView) {
        super(itemView);
    }
}
