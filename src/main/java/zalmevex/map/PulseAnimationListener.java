/*
 * One listener class serves several animations, chosen by kind. Kinds 0 and 1 drive
 * PulseAnimators: the end of a fade-out counts a repeat and starts the fade-in, and the end of a
 * fade-in starts the next fade-out until the count reaches 2. Any other kind treats owner as a
 * UserProfileFragment: at the end of an animation it clears the target view's animation and hides
 * the view after the fragment's fade-out. With kind 2, the start of the fade-in makes the view
 * visible.
 */
package zalmevex.map;

import android.animation.AnimatorListenerAdapter;

import app.zalmevex.map.UserProfileFragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class PulseAnimationListener extends AnimatorListenerAdapter
{
    public final int kind;
    public final Object owner;

    public PulseAnimationListener(Object owner, int kind)
    {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        switch(kind)
        {
            case 0:
                PulseAnimators pulseAnimators = (PulseAnimators)owner;
                if (pulseAnimators.running && pulseAnimators.fadeIn != null)
                {
                    pulseAnimators.repeatCount++;
                    pulseAnimators.fadeIn.start();
                    return;
                }
                return;

            case 1:
                pulseAnimators = (PulseAnimators)owner;
                // E.g. fade-out ends (count 1), fade-in ends, fade-out ends (count 2), fade-in
                // ends: running drops to false and no further fade-out starts, leaving alpha at
                // 1.0.
                if (pulseAnimators.repeatCount >= 2)
                {
                    pulseAnimators.running = false;
                }

                if (pulseAnimators.running && pulseAnimators.fadeOut != null)
                {
                    pulseAnimators.fadeOut.start();
                    return;
                }
                break;
            default:
                // Kind 2 and every other unlisted kind land here when an animation ends; the
                // animation must be an ObjectAnimator whose target is a View.
                ObjectAnimator anim = (ObjectAnimator)animation;
                View view = (View)anim.getTarget();
                view.clearAnimation();

                // Only the fragment's fadeOutAnimator hides the view; INVISIBLE keeps its layout
                // space.
                if (animation == ((UserProfileFragment)owner).fadeOutAnimator)
                {
                    view.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        switch (kind)
        {
            // Only kind 2 reacts to starts; the view is shown before the fade-in runs so the fade
            // can be seen.
            case 2:
                if (animation == ((UserProfileFragment)owner).fadeInAnimator)
                {
                    ObjectAnimator anim = (ObjectAnimator)animation;
                    View view = (View)anim.getTarget();
                    view.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }

}
