/*
 * Base type exposing one shared default ComposerSetter to its subclasses.
 */
package ui.window;

public abstract class ViewHelperBase
{
    public static final ComposerSetter DEFAULT = new ComposerSetter();
}
