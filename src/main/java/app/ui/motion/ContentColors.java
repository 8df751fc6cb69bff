/*
 * Supplies a color and a merged style to a block of composable content. The color is wrapped in
 * t_2, and the style is combined with the one currently provided through I0_2.a. Change flags
 * decide whether the whole body can be skipped.
 */
package app.ui.motion;

import J0.t_2;

import k1.B_2;
import k1.O_2;
import k1.z_2;

import kotlin.jvm.functions.Function2;

import ui.compose.I0_2;

import q0.i0_2;
import q0.j0_2;
import androidx.compose.runtime.Composer;
import q0.v_2;

public abstract class ContentColors {
    public static final B_2 defaultSpec = new B_2(null, new z_2());

    public static final void provideColorAndStyle(long color, O_2 style, Function2 content, Composer $composer, int $changed) {
        $composer.S(-716124955);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer.e(color) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer.f(style) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer.h(content) ? 256 : 128;
        }
        // Mask 147 covers each input's change bits plus bit 1; 146 means color, style and content
        // were all reported unchanged (2, 16 and 128 set), so the body may be skipped.
        if (($dirty & 147) == 146 && $composer.x()) {
            $composer.L();
        } else {
            // merge the given style into the currently provided one
            v_2 styleLocal = I0_2.a;
            O_2 mergedStyle = ((O_2) $composer.k(styleLocal)).d(style);
            // Shifting dirty right by 3 moves content's bits (256 or 128) down to 32 or 16, its
            // slot as this call's second argument.
            q0.d_2.b(new i0_2[]{n0.z_2.a.a(new t_2(color)), styleLocal.a(mergedStyle)}, content, $composer, (($dirty >> 3) & 112) | 8);
        }
        j0_2 scope = $composer.r();
        if (scope != null) {
            // The restart lambda keeps the same four arguments so the scope can rerun this call
            // later.
            scope.d = new RestartLambda(color, style, content, $changed, 0);
        }
    }
}
