package app.animation;

import android.view.View;

/** Brings a view in: it slides up from below while it fades in. */
public final class ViewTransition {
    public final View view;

    public ViewTransition(View view) {
        this.view = view;
    }

    public void start() {
        view.setAlpha(0f);
        view.setTranslationY(view.getHeight() / 4f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).translationY(0f).setDuration(300).start();
    }
}
