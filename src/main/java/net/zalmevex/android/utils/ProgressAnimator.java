/*
 * Starts ViewPropertyAnimator fades; animateVisibility also sets the view's visibility around the
 * fade.
 */
package net.zalmevex.android.utils;

import android.view.View;

/** Fades views in and out. */
public final class ProgressAnimator {
    public static void animateAlpha(View view, float alpha, int duration, int delay) {
        view.animate().alpha(alpha).setDuration(duration).setStartDelay(delay);
    }

    public static void animateVisibility(final View view, final int visibility) {
        // The view turns visible as the fade starts so a fade-in can be seen; the end action then
        // applies the requested visibility, such as GONE after fading to 0.
        view.animate().alpha(visibility == View.VISIBLE ? 1f : 0f).withStartAction(new Runnable() {
            @Override public void run() {
                view.setVisibility(View.VISIBLE);
            }
        }).withEndAction(new Runnable() {
            @Override public void run() {
                view.setVisibility(visibility);
            }
        });
    }
}
