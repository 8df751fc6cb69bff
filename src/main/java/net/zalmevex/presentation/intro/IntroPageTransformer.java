/*
 * Reports each partly visible page's swipe progress to an optional listener. transformPage reads
 * the page index from the tag IntroFragment sets, then passes the absolute position and the width
 * times the position. A page of width 1080 at position -0.25 gives 0.25 and -270. Pages that are
 * fully off-screen or settled are skipped.
 */
package net.zalmevex.presentation.intro;

import android.support.v4.view.ViewPager;
import android.view.View;

public class IntroPageTransformer implements ViewPager.PageTransformer {

    public interface ViewUpdater {
        void updateView(final int position, final float offset, final float offsetPixel);
    }

    private ViewUpdater listener;

    public void setListener(final ViewUpdater listener) {
        this.listener = listener;
    }

    @Override
    public void transformPage(View view, float position) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);

        final int pagePosition = (Integer) view.getTag();
        final float pageWidth = view.getWidth();
        final float pageWidthTimesPosition = pageWidth * position;
        final float absPosition = Math.abs(position);

        if (position <= -1.0F || position >= 1.0F) {
            // page is completely invisible
        } else if (position == 0.0F) {
            // page is selected, nothing to do
        } else if (listener != null) {
            // page is currently moving
            listener.updateView(pagePosition, absPosition, pageWidthTimesPosition);
        }
    }
}
