/*
 * Holds one ContextFactory, created once at class initialisation.
 */
package holders;

import app.factory.ContextFactory;

public abstract class ProcessorHolder {
    public static final ContextFactory INSTANCE = new ContextFactory();
}
