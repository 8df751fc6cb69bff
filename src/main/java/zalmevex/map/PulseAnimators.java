/*
 * Pair of 300 ms alpha animations on a map marker, fading between 1.0 and 0.4, chained through
 * PulseAnimationListener. running lets the chain continue, and repeatCount stops it after two
 * cycles.
 */
package zalmevex.map;

import android.animation.ObjectAnimator;

import com.google.android.gms.maps.model.Marker;

public final class PulseAnimators
{
    public final ObjectAnimator fadeOut;
    public final ObjectAnimator fadeIn;

    public boolean running;
    public int repeatCount;

    public PulseAnimators(Marker marker)
    {
        fadeOut = ObjectAnimator.ofFloat(marker, "alpha", new float[]{1.0f, 0.4f});
        fadeOut.setDuration(300);
        // Both listeners hold this object, so they share one running flag and one repeatCount.
        fadeOut.addListener(new PulseAnimationListener(this, 0));

        fadeIn = ObjectAnimator.ofFloat(marker, "alpha", new float[]{0.4f, 1.0f});
        fadeIn.setDuration(300);
        fadeIn.addListener(new PulseAnimationListener(this, 1));
    }
}
