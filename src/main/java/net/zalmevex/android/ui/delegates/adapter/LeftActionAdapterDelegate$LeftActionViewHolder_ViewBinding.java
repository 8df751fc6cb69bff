/*
 * Attaches the left-action holder's single Button by looking up left_action_button in the given
 * view and casting it, and clears the field on unbind.
 */
package net.zalmevex.android.ui.delegates.adapter;

import binding.ViewFinder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class LeftActionAdapterDelegate$LeftActionViewHolder_ViewBinding implements Unbinder {
    public LeftActionAdapterDelegate.LeftActionViewHolder target;

    public LeftActionAdapterDelegate$LeftActionViewHolder_ViewBinding(LeftActionAdapterDelegate.LeftActionViewHolder target, View source) {
        this.target = target;

        target.button = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.left_action_button, "field 'button'"), R.id.left_action_button, "field 'button'", Button.class);
    }

    @Override
    public final void unbind() {
        LeftActionAdapterDelegate.LeftActionViewHolder target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
    }
}
