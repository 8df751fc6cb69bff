/*
 * Holds one shared k0_2 instance, created once with fixed arguments.
 */
package app.ui.ripple;

import W.k0_2;

public abstract class RippleSpecs {

    public static final k0_2 defaultTween = new k0_2(15, 0, W.y_2.c);
}
