/*
 * Swipe-to-refresh container that declines nested scrolls while a refresh is running, so a
 * scrolling child cannot drive the pull gesture until refreshing ends; otherwise the base behavior
 * applies.
 */
package net.zalmevex.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (isRefreshing()) {
            return false;
        } else {
            return super.onStartNestedScroll(child, target, axes);
        }
    }
}
