/*
 * Creates the notification history row. createViewHolder inflates its layout into a
 * NotificationHistoryHolder, whose constructor binds the row view. The DisposableHandle passed in
 * is kept in a final field.
 */
package net.zalmevex.android.group.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;
import disposable.DisposableHandle;

public final class GroupDetailsAdapterNotificationHistory {

	@NonNull
	public final DisposableHandle listener;

	public GroupDetailsAdapterNotificationHistory(@NonNull DisposableHandle disposableHandle) {
		listener = disposableHandle;
	}

	@NonNull
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// The layout is inflated with attachToRoot false, so the RecyclerView attaches the row
		// itself.
		View view = inflater.inflate(R.layout.group_details_adapter_notification_history, parent,
			false);
		return new NotificationHistoryHolder(view);
	}

	public static class NotificationHistoryHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.group_details_adapter_notification_history) public View view;

		public NotificationHistoryHolder(View itemView) {
			super(itemView);
			// Binding uses the matching _ViewBinding class, so view is set once the constructor
			// returns.
			ButterKnife.bind(this, itemView);
		}
	}
}
