/*
 * Holds one shared IndexedLambda, built with the argument 2 when the class first loads.
 */
package app.image.picker;

import lambdas.IndexedLambda;

public abstract class Defaults {

    public static final IndexedLambda sharedExecutor;
    static {
        sharedExecutor = new IndexedLambda(2);
    }
}
