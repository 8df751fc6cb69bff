/*
 * A refresh layout that applies fixed progress and background colour resources when it is built,
 * and keeps nested scrolling from starting while a refresh is running.
 */
package net.zalmevex.android.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ZalmevexSwipeRefreshLayout extends widgets.RefreshLayout {

    public ZalmevexSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(2131099838, 2131099854, 2131099858);
        setProgressBackgroundColorSchemeResource(2131099852);
    }

    /**
     * Final, so subclasses keep the block; outside a refresh the superclass alone decides.
     */
    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {
        // no nested scroll is started while a refresh is running
        return !isRefreshing() && super.onStartNestedScroll(child, target, axes);
    }
}
