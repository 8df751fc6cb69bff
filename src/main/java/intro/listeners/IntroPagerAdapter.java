/*
 * Supplies three intro pages, one per layout id, to a FragmentPagerAdapter, building each
 * IntroPageFragment lazily and keeping it in the fragments array so later calls for a position
 * return the same instance.
 */
package intro.listeners;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class IntroPagerAdapter extends FragmentPagerAdapter {

    /** The device's advertising id once the start has fetched it (AdvertisingIdFetcher kind 0). */
    public static String advertisingId = "";

    public static final int[] LAYOUT_IDS = { 2131558593,
                                             2131558594,
                                             2131558595 };
    public final IntroPageFragment[] fragments = new IntroPageFragment[LAYOUT_IDS.length];

    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override public final int getCount() {
        return fragments.length;
    }
    /**
     * Returns the page fragment for the position, creating it on first use.
     */
    @Override public final IntroPageFragment getItem(int position) {
        // The bundle carries the layout id and position that IntroPageFragment.onCreateView reads;
        // a position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        if (fragments[position] == null) {
            Bundle data = new Bundle(2);
            data.putInt("INTRO_LAYOUT_ID", LAYOUT_IDS[position]);
            data.putInt("PAGE_POSITION", position);
            IntroPageFragment fragment = new IntroPageFragment();
            fragment.setArguments(data);
            fragments[position] = fragment;
        }
        return fragments[position];
    }
}
