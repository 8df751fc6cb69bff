/*
 * Holds state for a timed animation on a plain View: a WeakHandler bound to this view, an
 * accelerate-decelerate interpolator, a start time and a glowing flag. Construction only forwards
 * to View.
 */
package net.zalmevex.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.activities.listeners.WeakHandler;

public class GlowView extends View {

    public final WeakHandler updater = new WeakHandler(this);
    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public long startTime;
    public boolean glowing;

    public GlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
