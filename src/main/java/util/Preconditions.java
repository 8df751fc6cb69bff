/*
 * Holds style objects that the static initializer builds once, and offers two argument checks that
 * throw instead of returning a value.
 */
package util;

import styles.FontFamilyRef;
import styles.MotionFast;
import styles.ShapeMedium;
import styles.ShapeSmall;
import styles.TextStyleBody;

public abstract class Preconditions {

    public static final ShapeSmall shape;
    public static final MotionFast motion;
    public static final EmptyAction emptyAction;
    public static final FontFamilyRef shapeRound;
    public static final TextStyleBody textStyle;
    public static final ShapeMedium iconStyle;

    static {
        // All static fields are assigned when the class first initializes, before either check can
        // run.
        ShapeSmall styleShape = new ShapeSmall(25);
        shape = (styleShape);
        MotionFast styleMotion = new MotionFast(1);
        motion = (styleMotion);
        EmptyAction action = new EmptyAction();
        emptyAction = (action);
        FontFamilyRef ffr = new FontFamilyRef(25);
        shapeRound = (ffr);
        TextStyleBody textStyleBody = new TextStyleBody(26);
        textStyle = (textStyleBody);
        ShapeMedium shapeMedium = new ShapeMedium(26);
        iconStyle = (shapeMedium);
    }

    public static void requireNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static void requirePositive(int value, String name) {
        // Zero is rejected too: value 0 with name "count" throws "count > 0 required but it was
        // 0".
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
    }

}
