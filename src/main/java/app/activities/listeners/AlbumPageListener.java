/*
 * Keeps AlbumSliderActivity in step with the pager: each selected page becomes the activity's
 * startPosition, then the options menu is invalidated and the action bar updated.
 */
package app.activities.listeners;

import net.zalmevex.android.activities.AlbumSliderActivity;

import androidx.viewpager.widget.ViewPager;

public final class AlbumPageListener extends ViewPager.SimpleOnPageChangeListener {

    public final AlbumSliderActivity activity;

    public AlbumPageListener(AlbumSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        AlbumSliderActivity host = activity;
        // Stored first so the menu and action bar refresh see the new position.
        host.startPosition = position;
        host.supportInvalidateOptionsMenu();
        host.updateActionBar();
    }
}
