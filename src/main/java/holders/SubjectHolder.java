/*
 * Holds one ServiceFactory, created once at class initialisation.
 */
package holders;

import app.factory.ServiceFactory;

public abstract class SubjectHolder {
    public static final ServiceFactory INSTANCE = new ServiceFactory();
}
