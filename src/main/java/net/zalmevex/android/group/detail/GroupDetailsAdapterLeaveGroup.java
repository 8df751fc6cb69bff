/*
 * Builds and fills the leave-group row. createViewHolder inflates the leave layout into a
 * LeaveHolder. bindViewHolder sets the button label and makes a tap call dispose on the
 * DisposableHandle given to the constructor.
 */
package net.zalmevex.android.group.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zalmevex.android.R;

import disposable.DisposableHandle;

public final class GroupDetailsAdapterLeaveGroup {

	@NonNull
	public final DisposableHandle listener;

	public GroupDetailsAdapterLeaveGroup(@NonNull DisposableHandle disposableHandle) {
		listener = disposableHandle;
	}

	/**
	 * data is a Void and is not read. The holder must be a LeaveHolder from createViewHolder, or
	 * the cast throws ClassCastException.
	 */
	public final void bindViewHolder(
		Void data,
		@NonNull RecyclerView.ViewHolder holder) {
		LeaveHolder leaveHolder = (LeaveHolder) holder;
		leaveHolder.button.setText(R.string.circle_info_leave_circle);

		// Setting the listener on each bind replaces any earlier one on a recycled holder. Every
		// tap calls dispose on the same handle.
		leaveHolder.button.setOnClickListener(v -> listener.dispose());
	}

	@NonNull
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.group_details_adapter_leave, parent, false);
		return new LeaveHolder(view);
	}

	public static class LeaveHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.group_details_adapter_leave_button) public Button button;

		public LeaveHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
