/*
 * Inflates its empty-state layout into itself and forwards one click listener to three child
 * views, which are found lazily through ViewLookup by index. Each child gets its own
 * ClickForwarder with a distinct index, and the container itself never keeps the listener.
 */
package net.zalmevex.android.group.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import grouppicker.ClickForwarder
import grouppicker.ViewLookup
import net.zalmevex.android.R

class GroupPickerEmptyStateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Resolved on first access, after init has inflated the layout. NONE skips locking, so access
     * is expected from a single thread.
     */
    private val btnAddGroup: View? by lazy(LazyThreadSafetyMode.NONE, ViewLookup(this, 1))
    private val noInviteCodeButton: View? by lazy(LazyThreadSafetyMode.NONE, ViewLookup(this, 2))
    private val closeInviteCode: View? by lazy(LazyThreadSafetyMode.NONE, ViewLookup(this, 0))

    init {
        inflate(context, R.layout.group_picker_empty_state, this)
    }

    /**
     * Does not call super, so this container gets no listener. Only the children do, wrapped with
     * indices 0, 1 and 2, and a child that is not found is skipped by the safe call.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        btnAddGroup?.setOnClickListener(ClickForwarder(clickListener, 0))
        noInviteCodeButton?.setOnClickListener(ClickForwarder(clickListener, 1))
        closeInviteCode?.setOnClickListener(ClickForwarder(clickListener, 2))
    }

    companion object {
        const val defaultFlag = 0
    }
}
