/*
 * Draws a ripple for one indication. On each draw pass it records the drawing size, resolves the
 * integer radius, lets the state layer draw with the current color, and then draws the attached
 * RippleView, if any, onto the same canvas. Ripple views are borrowed from a PlacePresenter
 * container, and a() and b() both hand this node's view back to the container's unused list.
 * resetRipple only clears the current view state.
 */
package app.ui.ripple;

import X.Z_2;

import android.view.ViewGroup;

import media.io.G_2;

import ui.semantics.F_2;

import h0.H0_2;

import java.util.LinkedHashMap;

import q0.O_2;
import androidx.compose.runtime.MutableState;
import q0.b0_2;
import q0.s0_2;

public final class RippleIndicationNode implements s0_2, RippleLifecycle, Z_2 {

    public final boolean bounded;

    public final M0.a_2 stateLayer;

    public final boolean useBoundedRadius;

    public final float radius;

    public final MutableState color;

    public final MutableState rippleAlpha;

    public final ViewGroup viewGroup;

    public final b0_2 rippleView;

    public final b0_2 redrawSignal;

    /**
     * This class never sets this field. While it is null, a() and b() do nothing and no view is
     * released.
     */
    public PlacePresenter rippleContainer;

    /**
     * 0 until the first draw, then the drawing size recorded by d.
     */
    public long size;

    /**
     * -1 until the first draw sets it.
     */
    public int rippleRadius;

    public final F_2 invalidateCallback;

    public RippleIndicationNode(boolean bounded, float radius, MutableState color, MutableState rippleAlpha, ViewGroup viewGroup) {
        this.bounded = bounded;
        this.stateLayer = new M0.a_2(new d0.p_2(rippleAlpha, 3), bounded);
        this.useBoundedRadius = bounded;
        this.radius = radius;
        this.color = color;
        this.rippleAlpha = rippleAlpha;
        this.viewGroup = viewGroup;
        O_2 policy = O_2.f;
        // rippleView starts empty, so d draws only the state layer until a view is stored.
        // redrawSignal starts as TRUE.
        this.rippleView = q0.d_2.M(null, policy);
        this.redrawSignal = q0.d_2.M(Boolean.TRUE, policy);
        this.size = 0L;
        this.rippleRadius = -1;
        this.invalidateCallback = new F_2(this, 15);
    }

    @Override
    public final void resetRipple() {
        this.rippleView.setValue(null);
    }

    @Override
    public final void a() {
        PlacePresenter container = this.rippleContainer;
        if (container != null) {
            resetRipple();
            // viewMap.a maps each node to its view, and viewMap.b is keyed by view. Both entries
            // are removed before the view is added to unusedViews.
            H0_2 viewMap = container.rippleHostMap;
            RippleView view = (RippleView) ((LinkedHashMap) viewMap.a).get(this);
            if (view != null) {
                view.disposeRipple();
                LinkedHashMap nodeViews = (LinkedHashMap) viewMap.a;
                RippleView mappedView = (RippleView) nodeViews.get(this);
                if (mappedView != null) {
                    ((LinkedHashMap) viewMap.b).remove(mappedView);
                }
                nodeViews.remove(this);
                container.unusedViews.add(view);
            }
        }
    }

    @Override
    public final void b() {
        PlacePresenter container = this.rippleContainer;
        if (container != null) {
            resetRipple();
            H0_2 viewMap = container.rippleHostMap;
            RippleView view = (RippleView) ((LinkedHashMap) viewMap.a).get(this);
            if (view != null) {
                view.disposeRipple();
                LinkedHashMap nodeViews = (LinkedHashMap) viewMap.a;
                RippleView mappedView = (RippleView) nodeViews.get(this);
                if (mappedView != null) {
                    ((LinkedHashMap) viewMap.b).remove(mappedView);
                }
                nodeViews.remove(this);
                container.unusedViews.add(view);
            }
        }
    }

    @Override
    public final void d(G_2 scope) {
        L0.b_2 drawScope = scope.a;
        this.size = drawScope.b.m();
        float radius = this.radius;
        int computedRadius;
        // A NaN radius means the radius is derived from the drawing size.
        if (Float.isNaN(radius)) {
            long drawSize = drawScope.b.m();
            // The computed radius uses useBoundedRadius and is turned into an int by Eb.c_2.a. A
            // fixed radius goes through scope.Y instead.
            computedRadius = Eb.c_2.a(RippleUtils.computeRippleRadius(scope, this.useBoundedRadius, drawSize));
        } else {
            computedRadius = scope.Y(radius);
        }
        this.rippleRadius = computedRadius;
        long colorValue = ((J0.t_2) this.color.getValue()).a;
        float pressedAlpha = ((RippleAlpha) this.rippleAlpha.getValue()).pressedAlpha;
        scope.a();
        // The state layer gets its own float radius, separate from the integer rippleRadius above.
        // In the NaN case it is computed from scope.e() and bounded; otherwise it goes through
        // scope.S.
        float targetRadius = Float.isNaN(radius) ? RippleUtils.computeRippleRadius(scope, this.bounded, scope.e()) : scope.S(radius);
        this.stateLayer.b(scope, targetRadius, colorValue);
        J0.q_2 canvas = drawScope.b.j();
        ((Boolean) this.redrawSignal.getValue()).booleanValue();
        RippleView view = (RippleView) this.rippleView.getValue();
        // Without a stored view, only the state layer is drawn. With one, the view's size, color
        // and pressed alpha are refreshed before it draws onto the canvas wrapped by J0.e_2.a.
        if (view != null) {
            view.setRippleProperties(drawScope.b.m(), colorValue, pressedAlpha);
            view.draw(J0.e_2.a(canvas));
        }
    }

    @Override
    public final void e() {
    }
}
