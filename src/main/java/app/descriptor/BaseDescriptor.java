/*
 * Abstract AbstractNavigator subtype that only forwards its integer to the superclass constructor.
 */
package app.descriptor;

import app.facebook.internal.AbstractNavigator;

public abstract class BaseDescriptor extends AbstractNavigator {
    public BaseDescriptor(int i2) {
        super(i2);
    }
}
