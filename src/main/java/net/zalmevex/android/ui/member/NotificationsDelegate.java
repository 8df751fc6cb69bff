/*
 * Builds and fills the RecyclerView row that shows a count of new notifications. createViewHolder
 * inflates the card and wraps it in a NotificationHolder, whose annotated fields ButterKnife
 * fills. bindNotification then sets the click handler, the count text and the icon colour on that
 * holder. A holder passed to bindNotification must come from createViewHolder.
 */
package net.zalmevex.android.ui.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import notification.NotificationClickListener;

import net.zalmevex.android.R;
import net.zalmevex.android.ui.widget.imageview.RoundFillImageView;

import callback.DisposableHandle;

public final class NotificationsDelegate {

    /**
     * Stored but not read anywhere in this class.
     */
    public final DisposableHandle listener;
    @NonNull
    public final Context context;
    @NonNull
    public final LayoutInflater inflater;

    public NotificationsDelegate(@NonNull  Context context, DisposableHandle listener) {
        this.listener = listener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final void bindNotification(Integer displayModel, @NonNull RecyclerView.ViewHolder holder) {
        // A null count returns before anything is set, so a recycled holder keeps the text and
        // listener from its last bind.
        if(displayModel == null) return;
        // Throws ClassCastException if the holder was not made by createViewHolder.
        NotificationHolder notificationHolder = (NotificationHolder) holder;
        // Each bind sets a new listener, which replaces the one set before.
        notificationHolder.parent.setOnClickListener(new NotificationClickListener(this, 3));
        String notificationInfoText;
        // Only counts above 1 use the plural string: 2 gives plural, while 1, 0 or a negative
        // count give the single form.
        if (displayModel > 1) {
            notificationInfoText = context.getString(R.string.new_notifications_plural, displayModel);
        } else {
            notificationInfoText = context.getString(R.string.new_notifications_single, displayModel);
        }

        notificationHolder.title.setText(notificationInfoText);
        notificationHolder.icon.setFillColorRes(R.color.zalmevex_turquoise);
    }

    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        return new NotificationHolder(inflater.inflate(R.layout.notification_item_card,parent,false));
    }

    public static class NotificationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_item_card)
        public View parent;
        @BindView(R.id.notification_item_card_title)
        public TextView title;
        @BindView(R.id.notification_item_card_icon)
        public RoundFillImageView icon;

        public NotificationHolder(View itemView) {
            super(itemView);
            // The unbinder that bind returns is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
