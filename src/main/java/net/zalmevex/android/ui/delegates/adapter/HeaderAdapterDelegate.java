/*
 * Creates and fills RecyclerView rows that show a single header title. createHeaderViewHolder
 * inflates list_header_item and wraps it in a HeaderViewHolder, whose constructor binds
 * txtHeaderName; bindHeader later writes the title into that field.
 */
package net.zalmevex.android.ui.delegates.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;

public final class HeaderAdapterDelegate {

    public final void bindHeader(@NonNull final String title, @NonNull final RecyclerView.ViewHolder holder) {
        // The cast throws ClassCastException for any holder not made by createHeaderViewHolder.
        final HeaderViewHolder vh = (HeaderViewHolder) holder;
        vh.txtHeaderName.setText(title);
    }

    @NonNull
    public final RecyclerView.ViewHolder createHeaderViewHolder(final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row to RecyclerView; parent only supplies layout
        // params.
        return new HeaderViewHolder(
            inflater.inflate(R.layout.list_header_item, parent, false)
        );
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_item_title)
        public TextView txtHeaderName;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
