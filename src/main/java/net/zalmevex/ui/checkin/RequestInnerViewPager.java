package net.zalmevex.ui.checkin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RequestInnerViewPager extends ViewPager {

    public RequestInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes the event to super only while the shared touch state is above 3, so this pager
        // and its children get touches only then.
        if (ViewPagerTouchState.state > 3) {
            super.dispatchTouchEvent(ev);
            return true;
        }
        return false;
    }
}
