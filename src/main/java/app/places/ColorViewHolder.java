/*
 * Holds one colour row's swatch view, which ColorAdapter assigns right after inflating the row.
 */
package app.places;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

public final class ColorViewHolder extends RecyclerView.ViewHolder {

	public RoundFillImageView swatch;

	public ColorViewHolder(final View parent) {
		super(parent);

	}
}
