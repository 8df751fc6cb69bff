/*
 * Keeps an adapter's list of item models, appends new items and tells a RecyclerView-style
 * notifier which positions were inserted. Each append first hands the new models to the change
 * listener, then adds them to the shared ItemStore list, then records them in the observer's cache
 * keyed by id. The paired ItemFilter holds a back-reference to this adapter and rewrites the same
 * store list when filtering. Inserted ranges are shifted by the observer's offset for this
 * adapter's position when an observer is set.
 */
package app.adapter;

import recycler.AdapterNotifier;
import recycler.ItemCallbacks;
import recycler.ItemFactory;

import common.ActionHolderB;
import common.CameraUpdate;

import itemmodel.ItemModel;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import lists.ItemStore;

public final class ItemAdapter {

    /**
     * Receives every batch of added or filtered models; when null, ItemCallbacks.NO_OP is used
     * instead.
     */
    public ActionHolderB changeListener;
    public final boolean notifyEnabled = true;
    public AdapterNotifier observer;
    public final ItemFilter filter;
    public final ItemFactory validator;
    public final ItemStore dataSet;
    /**
     * Starts at -1 and is passed to observer.getItemOffset to find where this adapter's rows
     * begin.
     */
    public int position = -1;

    public ItemAdapter() {
        ItemFactory validator = ItemFactory.DEFAULT;
        List<ItemModel> items = new ArrayList<>();
        ItemFilter filter = new ItemFilter();
        // The store's items list is replaced right away, so every later cast of store.items to
        // ArrayList depends on this assignment.
        ItemStore store = new ItemStore(5);
        store.items = items;
        filter.adapter = this;
        this.filter = filter;
        this.validator = validator;
        this.dataSet = store;
    }

    public final ItemAdapter addItems(Object[] itemArray) {
        // Null array entries are dropped here, so models.size() can be smaller than
        // itemArray.length.
        ArrayList models = toModels(Arrays.asList(itemArray));
        if (this.notifyEnabled) {
            ActionHolderB listener = this.changeListener;
            if (listener == null) {
                listener = ItemCallbacks.NO_OP;
            }
            listener.process(models);
        }

        AdapterNotifier observer = this.observer;
        ItemStore store = this.dataSet;
        if (observer != null) {
            // The insert position is the adapter's offset plus the old list size; with offset 3,
            // four items already stored and two added, this reports an insert of 2 at 7.
            int offset = observer.getItemOffset(this.position);
            // The size must be read before addAll, or the reported start would point past the new
            // rows.
            int prevSize = ((ArrayList) store.items).size();
            ((ArrayList) store.items).addAll(models);
            AdapterNotifier notifier = (AdapterNotifier) store.notifier;
            if (notifier != null) {
                notifier.notifyItemRangeInserted(offset + prevSize, models.size());
            }
        } else {
            // Without an observer there is no offset, so the insert starts at the old size.
            int prevSize = ((ArrayList) store.items).size();
            ((ArrayList) store.items).addAll(models);
            AdapterNotifier notifier = (AdapterNotifier) store.notifier;
            if (notifier != null) {
                notifier.notifyItemRangeInserted(prevSize, models.size());
            }
        }
        // Runs after the store update; mapItems does nothing when no observer is set.
        this.mapItems(models);
        return this;
    }

    /**
     * Each non-null entry must be an ItemModel, because it is cast without a check.
     */
    public final ArrayList toModels(List list) {
        ArrayList models = new ArrayList(list.size());
        for (Object entry : list) {
            ItemModel model = (ItemModel) entry;
            if (model != null) {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Caches items by id in the observer's SparseArray, creating the cache on first use with
     * CameraUpdate(9). An id already in the cache keeps its first item, so later duplicates are
     * ignored.
     */
    public final void mapItems(List items) {
        if (items == null) {
            return;
        }
        if (this.observer == null) {
            return;
        }
        AdapterNotifier observer = this.observer;
        Iterator iterator = items.iterator();
        while (true) {
            while (iterator.hasNext()) {
                ItemModel item = (ItemModel) iterator.next();
                if (observer.cache == null) {
                    observer.cache = new CameraUpdate(9);
                }
                SparseArray cacheArray = (SparseArray) observer.cache.entries;
                int index = cacheArray.indexOfKey(item.getId());
                if (index < 0) {
                    cacheArray.put(item.getId(), item);
                }
            }
            return;
        }
    }

}
