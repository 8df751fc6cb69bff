/*
 * A long-click listener for a list row. It resolves the row's adapter position and item from a
 * listener holder stored as a view tag, and notifies each registered item listener. When a
 * selection is active, it then toggles the clicked position in the selection tracker. Every path
 * returns false, so the long click is never reported as consumed.
 */
package ui.emoji.recycler;

import itemlist.ItemListener;
import itemlist.ListenerHolder;
import itemlist.LongClickSource;

import itemhooks.ItemSource;

import selection.NotificationChannelHelper;

import itemmodel.EmojiItem;

import tracking.AnalyticsTracker;

import collections.scatter.ScatterIterator;
import collections.scatter.ScatterValues;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

public final class LongClickDispatcher implements View.OnLongClickListener {

    public final RecyclerView.ViewHolder holder;

    public final ItemSource listener;

    public LongClickDispatcher(RecyclerView.ViewHolder holder, ItemSource listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final boolean onLongClick(View view) {
        RecyclerView.ViewHolder holder = this.holder;
        // The holder is found through a tag under a fixed resource id. Rows without it ignore the
        // long click.
        Object tag = holder.itemView.getTag(2131362306);
        if (tag instanceof ListenerHolder) {
            ListenerHolder userListener = (ListenerHolder) tag;
            userListener.getClass();
            int position = holder.getAdapterPosition();
            // -1 means the holder currently has no adapter position, so nothing is notified.
            if (position == -1) {
                return false;
            }
            EmojiItem clickedItem = userListener.getItem(position);
            // No item for the position ends the handling before any listener runs.
            if (clickedItem == null) {
                return false;
            }
            ((LongClickSource) this.listener).getClass();
            // A missing binding also stops the long click before listeners are called.
            if (userListener.getBinding(position) == null) {
                return false;
            }
            // Each registered item listener gets onItemLongClick with the view, position and item.
            Iterator iterator = ((ScatterValues) userListener.itemListeners.values()).iterator();
            while (true) {
                ScatterIterator listeners = (ScatterIterator) iterator;
                if (!listeners.hasNext()) {
                    break;
                }
                ((ItemListener) listeners.next()).onItemLongClick(view, position, clickedItem);
            }
            AnalyticsTracker tracker = userListener.tracker;
            // Without a tracker there is no adapter to update, so handling stops after the
            // listeners.
            if (tracker == null) {
                return false;
            }
            NotificationChannelHelper adapter = (NotificationChannelHelper) tracker.target;
            // The position is toggled only when a selection exists. Otherwise the long click
            // changes no selection.
            if (adapter.selection != null) {
                adapter.getSelectionTracker().toggle(position);
                return false;
            }
            return false;
        }
        return false;
    }
}
