/*
 * A RecyclerView that shows its empty view instead of itself while the adapter has no items. A
 * single observer is moved to each new adapter. It re-checks visibility on data changes and
 * whenever the adapter or the empty view is set.
 */
package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptyStateSupport extends RecyclerView {
    public final EmptyStateObserver emptyStateObserver = new EmptyStateObserver();
    public View emptyView;
    public boolean emptyStateActive;

    public RecyclerViewEmptyStateSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first stops the old adapter's changes from toggling visibility after the
        // swap.
        Adapter<?> oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyStateObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyStateObserver);
        }
        // Registering triggers no callback, so the state is checked at once.
        emptyStateObserver.a();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        emptyStateObserver.a();
    }

    /**
     * Shows the empty view instead of the list while the adapter holds no items.
     */
    public final class EmptyStateObserver extends AdapterDataObserver {
        public final void a() {
            Adapter<?> adapter = getAdapter();
            if (emptyView == null || adapter == null) {
                return;
            }
            // Example: 0 items shows the empty view and hides the list, and 3 items does the
            // reverse. Range changes and moves keep the count the same, so they are not observed.
            emptyStateActive = adapter.getItemCount() == 0;
            emptyView.setVisibility(emptyStateActive ? VISIBLE : GONE);
            setVisibility(emptyStateActive ? GONE : VISIBLE);
        }

        @Override
        public final void onChanged() {
            a();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            a();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            a();
        }
    }
}
