/*
 * Implements p0_2 by forwarding each of its four methods to whichever p0_2 the delegate holder
 * currently contains, built from the given config.
 */
package app.ui.motion;

import app.paywall.compose.p0_2;

import q0.O_2;
import q0.b0_2;

public final class DelegatingPadding implements p0_2 {

    /**
     * Read again through getValue() on every call, so a replaced value takes effect on the next
     * query without rebuilding this object.
     */
    public final b0_2 delegate;

    public DelegatingPadding(c0.a_2 config) {
        this.delegate = q0.d_2.M(config, O_2.f);
    }

    @Override
    public final int a(w1.b_2 measurer) {
        return ((p0_2) delegate.getValue()).a(measurer);
    }

    @Override
    public final int b(w1.b_2 measurer, w1.k_2 direction) {
        return ((p0_2) delegate.getValue()).b(measurer, direction);
    }

    @Override
    public final int c(w1.b_2 measurer) {
        return ((p0_2) delegate.getValue()).c(measurer);
    }

    @Override
    public final int d(w1.b_2 measurer, w1.k_2 direction) {
        return ((p0_2) delegate.getValue()).d(measurer, direction);
    }
}
