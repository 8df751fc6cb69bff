/*
 * Produces rows that consist of one button. createLeftActionViewHolder inflates list_left_action
 * and the holder binds the button; bindLeftAction sets the button label and attaches a
 * LeftActionClickHandler built around this delegate, which keeps the clickListener given to its
 * constructor.
 */
package net.zalmevex.android.ui.delegates.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;

import handlers.LeftActionClickHandler;

import callbacks.DisposableHandle;

public final class LeftActionAdapterDelegate {

    @NonNull
    public final DisposableHandle clickListener;

    public LeftActionAdapterDelegate(@NonNull final DisposableHandle clickListener) {
        this.clickListener = clickListener;
    }

    public final void bindLeftAction(final String title, @NonNull final RecyclerView.ViewHolder holder) {
        // Throws ClassCastException if the holder came from a different factory.
        final LeftActionViewHolder vh = (LeftActionViewHolder) holder;
        vh.button.setText(title);
        // Each bind creates a fresh handler, replacing the one a recycled holder carried.
        vh.button.setOnClickListener(new LeftActionClickHandler(this, 3));
    }

    @NonNull
    public final RecyclerView.ViewHolder createLeftActionViewHolder(final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new LeftActionViewHolder(
            inflater.inflate(R.layout.list_left_action, parent, false)
        );
    }

    public static class LeftActionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.left_action_button)
        public Button button;

        public LeftActionViewHolder(final View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
