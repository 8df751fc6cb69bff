package app.dispatch2;

/**
 * One of R8's merged helper objects, as its callers create it with no arguments; the check-in
 * widget's circle list holds one as the delegate of its footer row, which has no content.
 */
public final class EmojiPackageManagerHelper {
}
