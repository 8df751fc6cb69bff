package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u0_2;

public class RecyclerViewEmptyStateSupport extends RecyclerView {
    public final u0_2 emptyStateObserver = new u0_2(this, 1);
    public View emptyView;
    public boolean emptyStateActive;

    public RecyclerViewEmptyStateSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // A null adapter is accepted, and no observer is registered for it.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyStateObserver);
        }
        // This call runs whether or not an adapter was set.
        emptyStateObserver.a();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
