package intro.listeners;

import app.util2.AppUtils;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.zalmevex.android.R;

/**
 * One intro page whose container children fade in one after another.
 */
public class IntroPageFragment extends Fragment {

    public final ArrayList animators = new ArrayList();
    public TextView title;
    public TextView subtitle;
    public ViewGroup container;
    public int position;
    public boolean hidden;

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arguments must be present, as IntroPagerAdapter.getItem supplies them; without arguments
        // this throws.
        View rootView = inflater.inflate(getArguments().getInt("INTRO_LAYOUT_ID"), container, false);
        rootView.setTag(position = getArguments().getInt("PAGE_POSITION"));
        // Position 3 looks up no views, so container stays null and animateChildren and
        // resetChildren leave the views alone.
        if (position != 3) {
            title =    rootView.findViewById(R.id.intro_title);
            subtitle = rootView.findViewById(R.id.intro_subtitle);
            this.container =   rootView.findViewById(R.id.intro_container);
        }
        return rootView;
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Children start transparent so the later animation fades them in; an already hidden page
        // is not reset again.
        if (position != 3 && !hidden)
            resetChildren();
        if (position == 0)
            animateChildren(500);
    }

    /**
     * Animates all the children of the current layout container.
     * @param delayStart Animation start delay.
     */
    public final void animateChildren(int delayStart) {
        // Make sure animators are empty before start. Older sets are cancelled so they cannot fade
        // views back in after resetChildren.
        if (animators.size() > 0) {
            for (Object animator : animators) ((AnimatorSet) animator).cancel();
            animators.clear();
        }
        if (container != null) {
            View child;
            for (int i = 0; i < container.getChildCount(); i++) {
                child = container.getChildAt(i);
                // Staggered start: with delayStart 500 the children begin at 500, 700, 900 ms,
                // each running 1000 ms.
                animators.add(AppUtils.playEnterAnimation(child, 1000, delayStart));
                delayStart += 200;
            }
        }
        // Cleared even when container is null.
        hidden = false;
    }

    /**
     * Sets all children views of current layout with alpha= 0f.
     */
    public final void resetChildren() {
        if (container != null) {
            // If there are animators already active, end them.
            if (animators.size() > 0) {
                // end() jumps each set to its final state first, so a running animation cannot
                // overwrite the zero alpha set next.
                for (Object animator : animators) ((AnimatorSet) animator).end();
                animators.clear();
            }
            // Hide all
            for (int i = 0; i < container.getChildCount(); i++)
                container.getChildAt(i).setAlpha(0.0f);
            hidden = true;
        }
    }
}
