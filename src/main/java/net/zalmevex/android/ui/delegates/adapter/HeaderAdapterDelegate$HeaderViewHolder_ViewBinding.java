/*
 * Attaches the header holder's title TextView by looking up header_item_title in the given view
 * and casting it, and detaches it again on unbind.
 */
package net.zalmevex.android.ui.delegates.adapter;

import binding.ViewFinder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class HeaderAdapterDelegate$HeaderViewHolder_ViewBinding implements Unbinder {
    public HeaderAdapterDelegate.HeaderViewHolder target;

    public HeaderAdapterDelegate$HeaderViewHolder_ViewBinding(HeaderAdapterDelegate.HeaderViewHolder target, View source) {
        this.target = target;

        target.txtHeaderName = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.header_item_title, "field 'txtHeaderName'"), R.id.header_item_title, "field 'txtHeaderName'", TextView.class);
    }

    @Override
    public final void unbind() {
        HeaderAdapterDelegate.HeaderViewHolder target = this.target;
        // unbind works only once: the first call nulls target, so any later call throws here
        // before touching the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtHeaderName = null;
    }
}
