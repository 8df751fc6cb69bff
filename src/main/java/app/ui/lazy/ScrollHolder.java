/*
 * Holds a single paywall layout state reference for whoever receives it.
 */
package app.ui.lazy;

public final class ScrollHolder {

	public final PaywallLayoutState state;

	public ScrollHolder(PaywallLayoutState state) {
		this.state = state;
	}
}
