/*
 * A checked exception that declares no fields or constructors of its own.
 */
package net.zalmevex.android.persistance;

public class NoCurrentUserException extends Exception {
}
