/*
 * Builds the ripple indication node for an interaction source during composition. It resolves the
 * color from its own color state or from the theme, takes the alpha from the theme, and finds a
 * host view group. A previously stored node is reused unless the source, this factory or the view
 * group changed. A second stored object, keyed on the source and the node, is passed along with
 * both of them to q0.d_2.f. Equality and hashing use bounded, radius and the color state.
 */
package app.ui.ripple;

import X.Y_2;
import X.Z_2;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.functions.Function2;

import q0.O0_2;
import q0.O_2;
import androidx.compose.runtime.MutableState;

public final class RippleIndicationFactory implements Y_2 {

    public final boolean bounded;

    public final float radius;

    public final MutableState color;

    public RippleIndicationFactory(boolean bounded, float radius, MutableState color) {
        this.bounded = bounded;
        this.radius = radius;
        this.color = color;
    }

    @Override
    public final Z_2 b(b0.j_2 interactionSource, androidx.compose.runtime.Composer composer) {
        composer.Q(988743187);
        RippleTheme theme = (RippleTheme) composer.k(MapRequest.localRippleTheme);
        O0_2 colorState = this.color;
        long colorValue;
        // A packed value of 16 means no color was given, so the theme decides.
        if (((J0.t_2) colorState.getValue()).a != 16L) {
            composer.Q(-303571590);
            composer.p(false);
            colorValue = ((J0.t_2) colorState.getValue()).a;
        } else {
            composer.Q(-303521246);
            colorValue = theme.defaultColor(composer);
            composer.p(false);
        }
        MutableState rippleColor = q0.d_2.P(new J0.t_2(colorValue), composer);
        MutableState rippleAlpha = q0.d_2.P(theme.rippleAlpha(composer), composer);
        composer.Q(331259447);
        ViewGroup viewGroup = ViewGroupLookup.findViewGroup((View) composer.k(AndroidCompositionLocals_androidKt.f));
        // The non-short-circuit | runs all three checks on every call, so none is skipped when an
        // earlier check already reports a change.
        boolean changed = composer.f(interactionSource) | composer.f(this) | composer.f(viewGroup);
        Object remembered = composer.G();
        O_2 empty = q0.k_2.a;
        // A new node is built when something changed or when the slot still holds the empty marker
        // q0.k_2.a, as it does on the first call. The node is then stored with composer.a0 for
        // later calls.
        if (changed || remembered == empty) {
            RippleIndicationNode created = new RippleIndicationNode(this.bounded, this.radius, rippleColor, rippleAlpha, viewGroup);
            composer.a0(created);
            remembered = created;
        }
        RippleIndicationNode rippleIndicationNode = (RippleIndicationNode) remembered;
        composer.p(false);
        boolean nodeChanged = composer.f(interactionSource) | composer.h(rippleIndicationNode);
        Object effect = composer.G();
        // The second object is rebuilt the same way whenever the source or the node differs from
        // the stored ones.
        if (nodeChanged || effect == empty) {
            effect = new NotificationChannelHelper(interactionSource, rippleIndicationNode, null);
            composer.a0(effect);
        }
        q0.d_2.f(rippleIndicationNode, interactionSource, (Function2) effect, composer);
        composer.p(false);
        return rippleIndicationNode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RippleIndicationFactory)) {
            return false;
        }
        RippleIndicationFactory rippleIndicationFactory = (RippleIndicationFactory) obj;
        // Two factories match when bounded, radius (compared through w1.e_2.a) and the color state
        // all match.
        return this.bounded == rippleIndicationFactory.bounded && w1.e_2.a(this.radius, rippleIndicationFactory.radius) && this.color.equals(rippleIndicationFactory.color);
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        int result = (this.bounded ? 1231 : 1237);
        result = 31 * result + Float.floatToIntBits(this.radius);
        return 31 * result + this.color.hashCode();
    }
}
