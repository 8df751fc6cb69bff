/*
 * Holds one shared ConfigKey, created once at class load.
 */
package common.defaults;

import app.di.ConfigKey;

public abstract class DefaultsHolder {
    public static final ConfigKey defaultValue = new ConfigKey(11);
}
