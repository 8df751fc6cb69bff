/*
 * Holds one lazily created value built from ViewTranslationUtils.INITIALIZER in mode NONE.
 */
package ui.window;

import lazyinit.Lazy;
import lazyinit.LazyMode;

public abstract class LazyConstants
{
    public static final Object lazyValue;

    static
    {
        lazyValue = Lazy.of(LazyMode.NONE, ViewTranslationUtils.INITIALIZER);
    }
}
