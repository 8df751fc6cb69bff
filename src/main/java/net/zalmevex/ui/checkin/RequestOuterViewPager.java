/*
 * Outer ViewPager that defers to nested pagers and takes touches according to the shared
 * ViewPagerTouchState and ViewPagerScrollState values.
 */
package net.zalmevex.ui.checkin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RequestOuterViewPager extends ViewPager {

    public RequestOuterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting any nested ViewPager as scrollable makes ViewPager's interception leave drags
        // over it to the inner pager.
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        // Forces interception, whatever super decided, while the touch state is 1 to 3 and the
        // scroll state is 0.
        if (ViewPagerTouchState.state > 0 && ViewPagerTouchState.state <= 3 && ViewPagerScrollState.state == 0) {
            result = true;
        }
        return result;
    }

}
