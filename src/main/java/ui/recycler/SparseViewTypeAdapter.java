/*
 * RecyclerView adapter whose items are the entries of a SparseIntArray mapping keys to view types.
 * Item count, view type and binding all read the array by position, and subclasses fill each
 * holder in bindItem.
 */
package ui.recycler;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SparseViewTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final SparseIntArray viewTypes = new SparseIntArray();

    public abstract void bindItem(int viewType, RecyclerView.ViewHolder holder, int position);

    public final void clear()
    {
        viewTypes.clear();
    }

    public final void mapViewType(int key, int viewType)
    {
        viewTypes.put(key, viewType);
    }

    @Override
    public final int getItemCount()
    {
        return viewTypes.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The position indexes the array's ascending key order and is not a key, e.g. keys 7 and 3
        // make position 0 the entry for key 3.
        return viewTypes.valueAt(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int viewType = viewTypes.valueAt(position);
        bindItem(viewType, holder, position);
    }

}
