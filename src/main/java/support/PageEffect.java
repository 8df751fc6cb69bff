package support;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The group screen's page change: the page leaving fades out while the next one slides in.
 */
public final class PageEffect implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(position <= -1 || position >= 1 ? 0f : 1f - Math.abs(position));
    }
}
