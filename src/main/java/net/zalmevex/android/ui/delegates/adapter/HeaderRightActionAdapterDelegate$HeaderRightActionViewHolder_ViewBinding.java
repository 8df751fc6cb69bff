/*
 * Attaches the right-action header holder's title TextView and button by looking up their ids in
 * the given view and casting each, then clears both fields on unbind.
 */
package net.zalmevex.android.ui.delegates.adapter;

import binding.ViewFinder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class HeaderRightActionAdapterDelegate$HeaderRightActionViewHolder_ViewBinding implements Unbinder {
    public HeaderRightActionAdapterDelegate.HeaderRightActionViewHolder target;

    public HeaderRightActionAdapterDelegate$HeaderRightActionViewHolder_ViewBinding(HeaderRightActionAdapterDelegate.HeaderRightActionViewHolder target, View source) {
        this.target = target;

        target.title = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.header_item_right_action_title, "field 'title'"), R.id.header_item_right_action_title, "field 'title'", TextView.class);
        target.button = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.header_item_right_action_button, "field 'button'"), R.id.header_item_right_action_button, "field 'button'", Button.class);
    }

    @Override
    public final void unbind() {
        HeaderRightActionAdapterDelegate.HeaderRightActionViewHolder target = this.target;
        // A second unbind throws, because the first call nulls target before clearing the holder's
        // views through its local copy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.button = null;
    }
}
