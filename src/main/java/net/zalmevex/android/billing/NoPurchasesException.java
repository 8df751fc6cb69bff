/*
 * Unchecked exception with no members; only its type carries meaning.
 */
package net.zalmevex.android.billing;

public final class NoPurchasesException extends RuntimeException {
}
