/*
 * Binds the leave button into LeaveHolder.button when the holder is built, and nulls it on unbind.
 */
package net.zalmevex.android.group.detail;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import binding.ViewFinder;
import net.zalmevex.android.R;

public class GroupDetailsAdapterLeaveGroup$LeaveHolder_ViewBinding implements Unbinder {
    public GroupDetailsAdapterLeaveGroup.LeaveHolder target;

    public GroupDetailsAdapterLeaveGroup$LeaveHolder_ViewBinding(GroupDetailsAdapterLeaveGroup.LeaveHolder target, View source) {
        this.target = target;

        // The button is looked up by id in the item view and cast to Button.
        target.button = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.group_details_adapter_leave_button, "field 'button'"), R.id.group_details_adapter_leave_button, "field 'button'", Button.class);
    }

    @Override
    public final void unbind() {
        // target is set to null before the button field, so a second unbind throws
        // IllegalStateException rather than repeating the clear.
        GroupDetailsAdapterLeaveGroup.LeaveHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.button = null;
        }
    }
}
