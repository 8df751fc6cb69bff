package ui.pager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.viewpager.widget.ViewPager;

import net.zalmevex.android.ui.infititypager.InfiniteViewPager;

/**
 * Listens for page changes on the ViewPager and notifies
 * the caller via lambda when manual pagination (swipe) occurred.
 */
public final class InfinitePageChangeListener implements ViewPager.OnPageChangeListener {

    public final InfiniteViewPager pager;
    public int lastState;
    public boolean manualChange;

    public InfinitePageChangeListener(InfiniteViewPager pager) {
        this.pager = pager;
        // -1 matches no scroll state, so the first change can never count as a swipe.
        lastState = -1;
    }

    @Override public final void onPageScrollStateChanged(int state) {
        // Reset on every change, so only a drag followed directly by settling is flagged, not a
        // settle on its own.
        manualChange = false;
        // Dragging (1) followed by settling (2) means the user swiped.
        if (lastState == 1 && state == 2)
            manualChange = true;
        lastState = state;
    }
    @Override public final void onPageSelected(int position) {
        // The flag stays set until the next state change. The listener may be null.
        if (manualChange) {
            Function1<Integer, Unit> listener = pager.getManualPageChangeListener();
            if (listener != null) listener.invoke(position);
        }
    }
    @Override public final void onPageScrolled(int position, float offset, int offsetPixel) { }
}
