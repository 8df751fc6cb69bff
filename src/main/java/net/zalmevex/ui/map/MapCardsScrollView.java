/*
 * Scroll view that, when already at its top, stops intercepting touches that move downward from
 * the press point, leaving that drag to its children instead of its own scrolling.
 */
package net.zalmevex.ui.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MapCardsScrollView extends ScrollView {

    float downY = 0;

    public MapCardsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean scrollDownTop = false;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }

        // On ACTION_DOWN the difference is zero, so the press itself always goes to super.
        if(getScrollY() == 0 && event.getY() - downY > 0){
            scrollDownTop = true;
        }
        return scrollDownTop ? false : super.onInterceptTouchEvent(event);
    }
}
