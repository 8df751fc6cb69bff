/*
 * A scroll view with no fading edges that leaves downward drags to its parent while scrolled to
 * the top, and otherwise intercepts like a normal ScrollView.
 */
package net.zalmevex.android.ui.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MapCardsScrollView extends ScrollView {

    public float touchStartY;

    public MapCardsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFadingEdgeLength(0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down event records the start point. Example: down at 200 and a move to
                // 230 while at the top gives +30, so the parent gets the touch.
                touchStartY = event.getY();
                break;
        }

        // downward drags at the top are left to the parent
        if (getScrollY() == 0 && event.getY() - touchStartY > 0) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }
}
