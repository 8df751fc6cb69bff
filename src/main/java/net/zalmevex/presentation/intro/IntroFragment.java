/*
 * One page of an intro pager: it inflates the layout named in its arguments, tags the root with
 * its page index for IntroPageTransformer, and binds views on every page except page 3. The
 * container's children are hidden at once and later popped in one after another. currentAnimations
 * holds the running animations so a new pop or fade can stop them first, and viewsAreHidden makes
 * repeated fades do nothing. animateTitleAndSubtitle and scaleViewFromMiddle move views in step
 * with a swipe.
 */
package net.zalmevex.presentation.intro;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.zalmevex.android.R;
import net.zalmevex.util.AnimationUtil;

public class IntroFragment extends Fragment {

    private static final String LAYOUT_ID = "INTRO_LAYOUT_ID";

    private static final String PAGE_POSITION = "PAGE_POSITION";

    @Bind(R.id.intro_title)
    TextView mIntroTitle;

    @Bind(R.id.intro_description)
    TextView mIntroDescription;

    @Bind(R.id.intro_container)
    ViewGroup mViewContainer;

    private final ArrayList<AnimatorSet> currentAnimations = new ArrayList<>();

    private int pagePosition;

    private ImageView smileyView;

    private boolean viewsAreHidden = false;

    public IntroFragment() {
        super();
    }

    public static IntroFragment createInstance(final int position, final int layoutId) {
        final Bundle args = new Bundle(2);
        args.putInt(IntroFragment.LAYOUT_ID, layoutId);
        args.putInt(IntroFragment.PAGE_POSITION, position);
        final IntroFragment introFragment = new IntroFragment();
        introFragment.setArguments(args);
        return introFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout's root view must be a LinearLayout, or the cast fails.
        final LinearLayout fragmentLayout = (LinearLayout) inflater.inflate(getArguments().getInt(LAYOUT_ID), container, false);

        pagePosition = getArguments().getInt(PAGE_POSITION);
        fragmentLayout.setTag(pagePosition);

        // Page 3 stays unbound, so its three fields remain null.
        if (pagePosition != 3) {
            ButterKnife.bind(this, fragmentLayout);
        }

        return fragmentLayout;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (pagePosition != 3) {
            fadeViewOut(0);
        }

        if (pagePosition == 0) {
            // Only page 0 pops its views in straight away, with 500 as the starting delay.
            popViews(500);
        }
    }

    public void animateTitleAndSubtitle(float offset, float offsetPixels) {
        if (pagePosition != 3) {
            // Example: offset 0.5 and offsetPixels 300 move the title 150 up and 300 left at alpha
            // 0.75, and move the description 150 right at alpha 0.5.
            mIntroTitle.setTranslationY(-Math.abs(offsetPixels * offset));
            mIntroTitle.setTranslationX(-offsetPixels);
            mIntroTitle.setAlpha(1 - offset * 0.5f);
            mIntroDescription.setTranslationX(offsetPixels * offset);
            mIntroDescription.setAlpha(1.0f - offset);
        }
    }

    public void scaleViewFromMiddle(float offset, float offsetPixels) {
        if (smileyView == null) {
            // Looked up once and then cached; the page's layout must contain intro_smiley.
            smileyView = (ImageView) getView().findViewById((R.id.intro_smiley));
        }
        // Scale falls from 0.5 at offset 0 to nothing at 0.5; for example, offset 0.2 gives 0.3.
        float scale = 0.5f - offset;
        if (scale > 0) {
            smileyView.setScaleX(scale);
            smileyView.setScaleY(scale);
            smileyView.setTranslationX(-offsetPixels);
        } else {
            smileyView.setScaleX(0);
            smileyView.setScaleY(0);
        }

    }

    public void popViews(final int initialDelay) {
        // Cancelling leaves the views where they were mid-animation before the new animations
        // start.
        if (currentAnimations.size() > 0) {
            for (final AnimatorSet currentAnimation : currentAnimations) {
                currentAnimation.cancel();
            }
            currentAnimations.clear();
        }
        if (mViewContainer != null) {
            int delay = initialDelay;
            // Each child starts 200 later than the one before: from 500, the delays are 500, 700
            // and 900.
            for (int i = 0; i < mViewContainer.getChildCount(); i++) {
                currentAnimations.add(AnimationUtil.createAnimation(mViewContainer.getChildAt(i), 1000, delay));
                delay += 200;
            }
        }
        viewsAreHidden = false;
    }

    public void fadeViewOut(final int initialDelay) {
        if (viewsAreHidden) {
            return;
        }
        // With 0 the views fade at once; otherwise the fade is posted to a Handler on the calling
        // thread.
        if (initialDelay != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A page the user has come back to in the meantime is left as it is.
                    if (!getUserVisibleHint()) {
                        fadeViews();
                    }
                }
            }, initialDelay);
        } else {
            fadeViews();
        }
    }

    private void fadeViews() {
        if (currentAnimations.size() > 0) {
            // end any running animations
            for (final AnimatorSet currentAnimation : currentAnimations) {
                // end jumps each animation to its final state first, so it cannot change the alpha
                // set below.
                currentAnimation.end();
            }
            currentAnimations.clear();
        }

        for (int i = 0; i < mViewContainer.getChildCount(); i++) {
            mViewContainer.getChildAt(i).setAlpha(0);
        }
        viewsAreHidden = true;
    }
}
