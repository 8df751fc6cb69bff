package app.panel;

import android.view.ViewTreeObserver;

/**
 * Layout listener of the profile page's sliding header (kind 0): on the first layout that gives
 * the header a height, the panel takes that height and starts following the scroll position.
 */
public final class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SlidingPanel panel;
    public final int kind;

    public PanelLayoutListener(SlidingPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        int height = panel.rootLayout.getHeight();
        if (!panel.tracking && height != 0) {
            panel.setSheetHeight(height);
            panel.tracking = true;
        }
    }
}
