/*
 * Field-less RecyclerView holder for one avatar cell, created by UserAvatarAdapter.
 */
package app.places2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {
    public AvatarViewHolder(View itemView) {
        super(itemView);
    }
}
