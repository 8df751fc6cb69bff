/*
 * Adapter extension that tracks selection for an ItemListAdapter through flags stored on each
 * SelectableItem. attachAdapter must run first, since every other method reads adapter. A click
 * toggles the clicked item and clears the others, by a full adapter refresh when no view is given
 * or by updating the clicked view directly. saveState and restoreState carry the selected ids
 * through a Bundle under one shared key.
 */
package app.selection;

import adapters.AdapterExtension;
import adapters.ItemListAdapter;

import actions.RestoreSelectionAction;

import app.core4.MultiRoleHandler;
import app.dispatch.MapRequest;

import collections.ItemSet;
import collections.ItemSetIterator;

import delegates.PlaceCategoryAdapterDelegate;

import hooks.SelectedItemsCollector;

import items.SelectableItem;

import android.os.Bundle;
import android.view.View;

public final class SelectionHelper implements AdapterExtension {
    public ItemListAdapter adapter;
    /**
     * When false, clicking an already selected item does nothing.
     */
    public boolean allowDeselection;
    /**
     * While false, onItemClick ignores every click.
     */
    public boolean enabled;

    @Override
    public final AdapterExtension attachAdapter(ItemListAdapter adapter) {
        this.adapter = adapter;
        return null;
    }

    @Override
    public final void onClear() {
    }

    @Override
    public final void onItemClick(View view, int position, SelectableItem item) {
        if (this.enabled && item.selectable) {
            boolean selected = item.selected;
            // Goes on to select an unselected item, or to deselect a selected one only when
            // deselection is allowed.
            if (!selected || this.allowDeselection) {
                if (view == null) {
                    // No view to update: clear everything, then toggle the clicked item
                    this.clearAllSelections();
                    if (selected) {
                        // After the clear, the item is fetched again by position; a null result
                        // skips the change.
                        SelectableItem current = this.adapter.getItem(position);
                        if (current != null) {
                            this.deselectItem(current, position);
                        }
                    } else {
                        this.selectPosition(position);
                    }
                } else {
                    // Deselect every other selected item, then toggle the clicked one in place
                    ItemSet selectedItems = new ItemSet(0);
                    this.adapter.traverse(new SelectedItemsCollector(selectedItems), 0, false);
                    selectedItems.remove(item);
                    this.adapter.traverse(new PlaceCategoryAdapterDelegate(7, this, selectedItems, false), 0, false);
                    // The new state is written to the item and the view directly, with no adapter
                    // notification for this position.
                    view.setSelected(item.selected = !selected);
                }
            }
        }
    }

    @Override
    public final void onItemLongClick(View view, int position, SelectableItem item) {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onRangeChanged(int start, int count) {
    }

    @Override
    public final void restoreState(Bundle bundle) {
        if (bundle != null) {
            long[] selections = bundle.getLongArray("bundle_selections");
            if (selections != null) {
                for (long id : selections) {
                    // One full traversal per saved id; a null bundle or a missing key restores
                    // nothing.
                    this.adapter.traverse(new RestoreSelectionAction(this, id), 0, true);
                }
            }

        }
    }

    @Override
    public final void saveState(Bundle bundle) {
        // Reads through the adapter's own selection helper, which need not be this instance.
        SelectionHelper selection = this.adapter.selection;
        ItemSet selectedItems = new ItemSet(0);
        ItemListAdapter selectionAdapter = selection.adapter;
        selectionAdapter.traverse(new SelectedItemsCollector(selectedItems), 0, false);
        // Sized from the collected set, so each selected item fills one slot in iterator order;
        // with nothing selected an empty array is still stored.
        long[] ids = new long[selectedItems.size];
        int index = 0;

        ItemSetIterator iterator = new ItemSetIterator(selectedItems);
        while (iterator.hasNext()) {
            ids[index] = ((SelectableItem) iterator.next()).id;
            index++;
        }

        // Written under the same key that restoreState reads; bundle must be non-null.
        bundle.putLongArray("bundle_selections", ids);
    }

    public final void clearAllSelections() {
        ItemListAdapter listAdapter = this.adapter;
        listAdapter.traverse(new MapRequest(this, 7), 0, false);
        // A full refresh follows, since the traversal does not report which rows changed.
        this.adapter.notifyDataSetChanged();
    }

    public final void deselectItem(SelectableItem item, int position) {
        item.selected = false;
        // A negative position clears the flag but skips the row notification.
        if (position >= 0) {
            this.adapter.notifyItemChanged(position);
        }
    }

    public final void selectPosition(int position) {
        SelectableItem item = (SelectableItem) this.adapter.getRelativeInfo(position).item;
        if (item != null) {
            // Passes false, so the selectable flag is not checked again.
            this.selectItem(item, position, false);
        }
    }

    public final void selectItem(SelectableItem item, int position, boolean checkSelectable) {
        // With checkSelectable true, an item whose selectable flag is false is left unchanged.
        if (!checkSelectable || item.selectable) {
            item.selected = true;
            this.adapter.notifyItemChanged(position);
            MultiRoleHandler listener = this.adapter.listener;
        }
    }
}
