/*
 * Filters the ItemAdapter's list through android.widget.Filter: performFiltering builds the result
 * on a worker thread and publishResults applies it on the UI thread. Before the first non-empty
 * query it snapshots the current list into original. An empty query restores that snapshot and
 * clears it. Every listener in the adapter's observer is told when filtering starts and ends.
 * Applying a result replaces the store's items and sends change, insert or remove ranges sized
 * from the old and new counts.
 */
package app.adapter;

import recycler.AdapterNotifier;
import recycler.FilterListener;
import recycler.ItemCallbacks;

import common.ActionHolderB;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lists.ItemStore;

public final class ItemFilter extends Filter {

    /**
     * Must be set before filtering, because both callbacks dereference it and its observer.
     */
    public ItemAdapter adapter;
    public CharSequence constraint;
    /**
     * Holds the unfiltered list while a query is active and is null otherwise.
     */
    public ArrayList original;

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // With no snapshot and an empty query there is nothing to restore, so values stays null
        // and publishResults returns at once.
        if (this.original == null && (constraint == null || constraint.length() == 0)) {
            return results;
        }
        ItemAdapter adapter = this.adapter;
        Iterator iterator = ((Iterable) adapter.observer.listeners.values()).iterator();
        while (true) {
            while (iterator.hasNext()) {
                ((FilterListener) iterator.next()).onFilterStart();
            }
            this.constraint = constraint;
            ArrayList original = this.original;
            if (original == null) {
                // Copies the list only on the first query of a session, so later queries keep the
                // unfiltered contents.
                this.original = new ArrayList((ArrayList) adapter.dataSet.items);
            }
            if (constraint != null && constraint.length() != 0) {
                ArrayList filterable = new ArrayList();
                ArrayList items = (ArrayList) adapter.dataSet.items;
                // The result is the store's own live list instance, which publishResults detects
                // to skip the copy.
                results.values = items;
                results.count = items.size();
            } else {
                ArrayList original_1 = this.original;
                results.values = original_1;
                results.count = original_1.size();
                // Clearing the snapshot makes the next non-empty query take a fresh copy.
                this.original = null;
            }
            return results;
        }
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        Object value = results.values;
        if (value == null) {
            return;
        }
        ItemAdapter adapter = this.adapter;
        List filtered = (List) value;
        if (adapter.notifyEnabled) {
            ActionHolderB listener = adapter.changeListener;
            if (listener == null) {
                listener = ItemCallbacks.NO_OP;
            }
            listener.process(filtered);
        }
        Iterator iterator = ((Iterable) adapter.observer.listeners.values()).iterator();
        while (true) {
            while (iterator.hasNext()) {
                ((FilterListener) iterator.next()).onFilterEnd();
            }
            adapter.mapItems(filtered);
            // Like addItems, this offsets positions by the adapter's start in the observer.
            int offset = adapter.observer.getItemOffset(adapter.position);
            ItemStore store = adapter.dataSet;
            int filteredSize = filtered.size();
            // Both sizes are read before the list is replaced, so originalSize is the count the
            // view currently shows.
            int originalSize = ((ArrayList) store.items).size();
            ArrayList items = (ArrayList) store.items;
            // When the result is the live list itself, clearing it would also empty the source of
            // addAll, so the copy is skipped.
            if (filtered != items) {
                if (!items.isEmpty()) {
                    ((ArrayList) store.items).clear();
                }
                ((ArrayList) store.items).addAll(filtered);
            }
            AdapterNotifier notifier = (AdapterNotifier) store.notifier;
            if (notifier != null) {
                // With 5 shown and 8 filtered, this sends a change for 5 at offset and an insert
                // of 3 at offset+5; with none shown, it sends only the insert.
                if (filteredSize > originalSize) {
                    if (originalSize > 0) {
                        notifier.notifyItemRangeChanged(offset, originalSize);
                    }
                    notifier.notifyItemRangeInserted(offset + originalSize, filteredSize - originalSize);
                } else if (filteredSize > 0) {
                    // With 5 shown and 2 filtered, this sends a change for 2 at offset and a
                    // removal of 3 at offset+2.
                    notifier.notifyItemRangeChanged(offset, filteredSize);
                    if (filteredSize < originalSize) {
                        notifier.notifyItemRangeRemoved(offset + filteredSize, originalSize - filteredSize);
                    }
                } else if (filteredSize == 0) {
                    notifier.notifyItemRangeRemoved(offset, originalSize);
                } else {
                    notifier.notifyDataSetChanged();
                }
            }
            return;
        }
    }

}
