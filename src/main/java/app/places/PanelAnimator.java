package app.places;

import android.view.View;
import app.animation.RevealAnimation;

/** The create-place details panel's reveal: the panel and the animation that slides it up by the screen's height less the visible part. */
public final class PanelAnimator {
    public final Object view;
    public final Object animation;

    public PanelAnimator(View panel, int panelHeight, int visibleHeight) {
        this.view = panel;
        this.animation = new RevealAnimation(panel, panelHeight - visibleHeight);
    }
}
