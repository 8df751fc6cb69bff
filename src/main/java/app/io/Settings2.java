/*
 * Exposes one shared settings LazyValue, made by Lazy.create from SettingsInitializer.INSTANCE.
 */
package app.io;

import lazy.Lazy;
import lazy.LazyValue;

public abstract class Settings2 {

    public static final LazyValue settings = Lazy.create(SettingsInitializer.INSTANCE);
}
