/*
 * Builds header rows that pair a title with a button on the right. createRightActionViewHolder
 * inflates list_header_item_right_action and the holder binds its two views; bindRightAction then
 * copies a RightActionItem's title and button label into them and attaches a click handler built
 * around this delegate, whose clickListener is fixed at construction.
 */
package net.zalmevex.android.ui.delegates.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import callbacks.DisposableHandle;

import net.zalmevex.android.R;

import handlers.HeaderRightActionClickHandler;

public final class HeaderRightActionAdapterDelegate {

    @NonNull
    public final DisposableHandle clickListener;

    public HeaderRightActionAdapterDelegate(@NonNull final DisposableHandle clickListener) {
        this.clickListener = clickListener;
    }

    public final void bindRightAction(final RightActionItem item, @NonNull final RecyclerView.ViewHolder holder) {
        final HeaderRightActionViewHolder vh = (HeaderRightActionViewHolder) holder;
        vh.title.setText(item.title);
        vh.button.setText(item.buttonText);
        // A new handler on each bind replaces any listener a recycled holder carried from an
        // earlier bind.
        vh.button.setOnClickListener(new HeaderRightActionClickHandler(this, 3));
    }

    @NonNull
    public final RecyclerView.ViewHolder createRightActionViewHolder(final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new HeaderRightActionViewHolder(
            inflater.inflate(R.layout.list_header_item_right_action, parent, false)
        );
    }

    public static class HeaderRightActionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_item_right_action_title)
        public TextView title;
        @BindView(R.id.header_item_right_action_button)
        public Button button;

        public HeaderRightActionViewHolder(final View  v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Immutable pair of header text and button label read by bindRightAction.
     */
    public static final class RightActionItem {
        public final String title;
        public final String buttonText;

        public RightActionItem(final String title, final String buttonText) {
            this.title = title;
            this.buttonText = buttonText;
        }
    }
}
