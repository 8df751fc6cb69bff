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
        // Never passes the event to super, so this pager and its children get touches only while
        // the shared touch state is above 3.
        return ViewPagerTouchState.state > 3;
    }
}
