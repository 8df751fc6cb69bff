/*
 * Unchecked base type for the missing-permission errors; each subclass supplies a fixed message.
 */
package net.zalmevex.android.feature.permissions;

public abstract class MissingPermissionException extends RuntimeException {

    public MissingPermissionException(String message) {
        super(message);
    }
}
