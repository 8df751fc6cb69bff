/*
 * Creates three shared instances once, when the class is loaded: one EmojiPackageManagerHelper and
 * two separate AppUtilities objects exposed as ioDispatcher and mainDispatcher.
 */
package flow.continuation;

import app.dispatch2.AppUtilities;
import app.dispatch2.EmojiPackageManagerHelper;

public abstract class Dispatchers {

    public static final EmojiPackageManagerHelper defaultDispatcher;
    public static final AppUtilities ioDispatcher;
    public static final AppUtilities mainDispatcher;


    static {
        defaultDispatcher = new EmojiPackageManagerHelper();
        ioDispatcher = new AppUtilities();
        mainDispatcher = new AppUtilities();
    }
}
