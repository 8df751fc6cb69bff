/*
 * Holds a single ResultDispatcher, created with argument 1, shared through a static field.
 */
package app.crop;

import di.ResultDispatcher;

public abstract class ActivityResultConstants {
    public static final ResultDispatcher dispatcher = new ResultDispatcher(1);
}
