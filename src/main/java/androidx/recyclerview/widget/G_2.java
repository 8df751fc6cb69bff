package androidx.recyclerview.widget;

/**
 * ItemTouchHelper's callback under the name R8 gave it, as the group list's swipe (SwipeCallback)
 * extends it: d(holder) gives a row's movement flags, a the cached drag scroll speed (-1 until
 * measured). Rows are never moved; a swiped row is bound again, since what a swipe does to its
 * card is not in the tree.
 */
public abstract class G_2 extends ItemTouchHelper.Callback {
    public int a = -1;

    public abstract int d(B0_2 viewHolder);

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof B0_2 ? d((B0_2) viewHolder) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        RecyclerView.Adapter<?> adapter = viewHolder.getBindingAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
        }
    }
}
