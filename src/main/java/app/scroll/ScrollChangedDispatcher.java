package app.scroll;

import app.panel.SlidingPanel;
import com.manuelpeinado.fadingactionbar.view.ObservableScrollView;

/** The profile page's scroll view callback (kind 1): each new scroll position moves the sliding header. */
public final class ScrollChangedDispatcher implements ObservableScrollView.OnScrollChangedCallback {
    public final SlidingPanel panel;
    public final int kind;

    public ScrollChangedDispatcher(SlidingPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onScroll(int left, int top) {
        panel.updateOffset(top);
    }
}
