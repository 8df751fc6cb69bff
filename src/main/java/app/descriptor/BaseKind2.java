/*
 * Abstract AbstractNavigator subtype that only forwards its integer to the superclass constructor.
 */
package app.descriptor;

import app.facebook.internal.AbstractNavigator;

public abstract class BaseKind2 extends AbstractNavigator {
    public BaseKind2(int i2) {
        super(i2);
    }
}
