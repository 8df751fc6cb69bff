/*
 * Shared singleton of a ViewHelperBase subclass that adds no members.
 */
package ui.window;

public final class DecorViewHelper extends ViewHelperBase
{
    public static final DecorViewHelper INSTANCE = new DecorViewHelper();
}
