package net.zalmevex.presentation.intro;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import net.zalmevex.android.R;

public class IntroViewPagerAdapter extends FragmentPagerAdapter {

    public static final int[] fragmentLayoutIds = new int[]{
            R.layout.intro_fragment_first,
            R.layout.intro_fragment_second,
            R.layout.intro_fragment_third,
            R.layout.intro_fragment_fourth};

    // cache the fragments for each position
    private final IntroFragment[] introFragments;

    {
        // One cache slot per layout, so getCount is always 4 and positions run from 0 to 3.
        introFragments = new IntroFragment[fragmentLayoutIds.length];
    }

    public IntroViewPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public IntroFragment getItem(final int position) {
        // if the fragment at position exists return the fragment
        // otherwise create a new fragment and cache it
        if (introFragments[position] == null) {
            // Creates each fragment once and reuses it later. Fragments restored by the
            // FragmentManager are cached in instantiateItem.
            introFragments[position] = IntroFragment.createInstance(position, fragmentLayoutIds[position]);
        }
        return introFragments[position];
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Object item = super.instantiateItem(container, position);
        introFragments[position] = (IntroFragment) item;
        return item;
    }

    @Override
    public int getCount() {
        return introFragments.length;
    }

    public void fadeOtherScreensOut(final int position) {
        // Positions whose fragment hasn't been created yet are skipped. Otherwise the fade starts
        // after 200 ms.
        if (introFragments[position] != null) {
            introFragments[position].fadeViewOut(200);
        }
    }
}
