package net.zalmevex.ui.checkin;

/** The touch state the check-in pagers share (RequestInnerViewPager, RequestOuterViewPager read it). */
public final class ViewPagerTouchState {
    public static int state;
}
