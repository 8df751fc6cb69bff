/*
 * A touch listener with two modes fixed by the constructor: kind 0 for a list row and kind 1 for
 * an autocomplete dropdown. Row mode resolves the row's position and item from a listener holder
 * stored as a view tag, then walks the item listeners; it returns early if the position or item is
 * missing. Dropdown mode acts only on a finger release. It clears the state's pending flag when
 * the release falls outside 300 ms of the last recorded touch, then has the state dismiss for the
 * view. Every path returns false, so touches are never consumed and normal view handling
 * continues.
 */
package ui.emoji.recycler;

import itemlist.ItemListener;
import itemlist.ListenerHolder;
import itemlist.TouchSource;

import itemhooks.ItemSource;

import dropdown.DropdownState;

import collections.scatter.ScatterIterator;
import collections.scatter.ScatterValues;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

public final class TouchDispatcher implements View.OnTouchListener {

    /**
     * Set only by the constructors, to 0 or 1. Any nonzero value takes the dropdown branch.
     */
    public final int kind;

    /**
     * Either the row's view holder or the autocomplete view, depending on kind.
     */
    public final Object source;
    /**
     * Either the item source or the dropdown state, depending on kind.
     */
    public final Object listener;

    public TouchDispatcher(RecyclerView.ViewHolder holder, ItemSource listener) {
        this.kind = 0;
        this.source = holder;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.source;
                // The listener holder is found through a tag under a fixed resource id. Without
                // it, the touch is ignored.
                Object tag = holder.itemView.getTag(2131362306);
                if (tag instanceof ListenerHolder) {
                    ListenerHolder userListener = (ListenerHolder) tag;
                    userListener.getClass();
                    int position = holder.getAdapterPosition();
                    // -1 means the row has no adapter position right now, so the touch is not
                    // processed.
                    if (position == -1) {
                        return false;
                    }
                    if (userListener.getItem(position) == null) {
                        return false;
                    }

                    TouchSource attachedListener = (TouchSource) this.listener;
                    attachedListener.getClass();

                    // Walks each registered item listener. The loop exits with false once the
                    // iterator is exhausted.
                    Iterator iterator = ((ScatterValues) userListener.itemListeners.values()).iterator();
                    while (true) {
                        ScatterIterator listeners = (ScatterIterator) iterator;
                        if (!listeners.hasNext()) {
                            return false;
                        }
                        ((ItemListener) listeners.next()).getClass();
                    }
                }
                return false;
            }
            default:
                // Action 1 is MotionEvent.ACTION_UP, the finger leaving the screen. Other actions
                // fall through to return false.
                if (motionEvent.getAction() == 1) {
                    DropdownState state = (DropdownState) this.listener;
                    state.getClass();
                    // A release outside 300 ms of the last touch clears the pending flag
                    long elapsed = System.currentTimeMillis() - state.lastTouchTime;
                    // A negative gap is also treated as stale. For example, a gap of 100 ms keeps
                    // pending, while 450 ms or -5 ms clears it.
                    if (elapsed < 0L || elapsed > 300L) {
                        state.pending = false;
                    }
                    // Dismiss runs on every release, whether or not pending was cleared just
                    // above.
                    DropdownState.dismiss(state, (AutoCompleteTextView) this.source);
                }
                return false;
        }
    }

    /**
     * Dropdown mode stores the state in listener and the view in source, the reverse of the row
     * constructor's roles.
     */
    public TouchDispatcher(DropdownState state, AutoCompleteTextView view) {
        this.kind = 1;
        this.listener = state;
        this.source = view;
    }
}
