/*
 * Shows one page of an intro pager and either fades the page's content in or hides it. Each page's
 * layout and position come from the fragment arguments, and every page except position 3 binds a
 * title, a description and a container of views. Hiding sets each child of the container to alpha
 * 0. animateIn starts one fade per child and keeps the running sets in animators so the next hide
 * or animate can stop them. contentHidden records which of the two ran last.
 */
package net.zalmevex.android.intro;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import animation.ViewAnimations;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import net.zalmevex.android.R;

public class IntroFragment extends Fragment {

    public static final int DEFAULT_POSITION = 0;

    public boolean contentHidden;
    public int pagePosition;

    public final ArrayList animators = new ArrayList<>();

    public Unbinder unbinder;

    @BindView(R.id.intro_title)
    public TextView mIntroTitle;
    @BindView(R.id.intro_description)
    public TextView mIntroDescription;
    @BindView(R.id.intro_container)
    public ViewGroup mViewContainer;

    /**
     * Does nothing if the content is already hidden. A delay of 0 hides at once; otherwise the
     * hide is posted on the current thread's looper. If the view is destroyed before then,
     * mViewContainer is null and hideImmediately skips.
     */
    public final void hideWithDelay(int delay) {
        if (!contentHidden) {
            if (delay != 0) {
                new Handler().postDelayed(this::hideImmediately, delay);
            } else {
                hideImmediately();
            }
        }
    }

    public final void hideImmediately() {
        if (mViewContainer != null) {
            // Ending, rather than only clearing, stops running fades so they cannot raise alpha
            // again after it is set to 0 below.
            if (animators.size() > 0) {
                for (AnimatorSet set : (ArrayList<AnimatorSet>) animators) {
                    set.end();
                }
                animators.clear();
            }

            for (int i = 0; i < mViewContainer.getChildCount(); i++) {
                final View currView = mViewContainer.getChildAt(i);
                currView.setAlpha(0f);
            }

            contentHidden = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry both keys; a missing position reads as 0 and so gets page 0's
        // behaviour.
        final View view = inflater.inflate(getArguments().getInt("INTRO_LAYOUT_ID"), container, false);
        pagePosition = getArguments().getInt("PAGE_POSITION");
        view.setTag(pagePosition);
        // the page at position 3 has no bound views
        if (pagePosition != 3) unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every bound page starts hidden; only page 0 then fades in right away, with a 500 ms base
        // delay.
        if (pagePosition != 3) hideWithDelay(0);
        if (pagePosition == 0) animateIn(500);
    }

    /**
     * Staggered fade-in: each child fades over 1000 ms, and each start is 200 ms after the
     * previous one. With baseDelay 500, children start at 500, 700 and 900 ms. Older sets are
     * cancelled before they are dropped from the list.
     */
    public final void animateIn(int baseDelay) {
        if (animators.size() > 0) {
            for (AnimatorSet set : (ArrayList<AnimatorSet>) animators) {
                set.cancel();
            }
            animators.clear();
        }

        if (mViewContainer != null) {
            int delay = baseDelay;
            for (int i = 0; i < mViewContainer.getChildCount(); i++) {
                final View currView = mViewContainer.getChildAt(i);
                animators.add(ViewAnimations.fadeIn(currView, 1000, delay));
                delay += 200;
            }
        }

        // Set even when mViewContainer is null and nothing was animated.
        contentHidden = false;
    }
}
