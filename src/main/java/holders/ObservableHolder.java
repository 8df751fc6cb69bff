/*
 * Holds one SharedPreferencesFactory, created once at class initialisation.
 */
package holders;

import app.factory.SharedPreferencesFactory;

public abstract class ObservableHolder {
    public static final SharedPreferencesFactory INSTANCE = new SharedPreferencesFactory();
}
