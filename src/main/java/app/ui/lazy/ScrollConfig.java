/*
 * Pairs a paywall layout state with a flag telling whether scrolling is reversed.
 */
package app.ui.lazy;

public final class ScrollConfig {

    public final PaywallLayoutState state;
    public final boolean isReversed;

    public ScrollConfig(PaywallLayoutState state, boolean isReversed) {
        this.state = state;
        this.isReversed = isReversed;
    }
}
