package net.zalmevex.ui.checkin;

/** The scroll state the check-in pagers share (RequestOuterViewPager reads it). */
public final class ViewPagerScrollState {
    public static int state;
}
