/*
 * Three shared k0_2 specs are created once at class load; linearSpec and standardSpec reuse one
 * t_2 easing and differ only in their first value, 150 against 120.
 */
package app.ui.motion;

import W.k0_2;
import W.t_2;
import W.y_2;

public abstract class MotionSpecs {
    public static final k0_2 emphasizedSpec;
    public static final k0_2 linearSpec;
    public static final k0_2 standardSpec;

    static {
        t_2 standardEasing = new t_2(0.40f, 0.0f, 0.6f, 1.0f);
        emphasizedSpec = new k0_2(120, 0, y_2.a);
        linearSpec = new k0_2(150, 0, standardEasing);
        standardSpec = new k0_2(120, 0, standardEasing);
    }
}
