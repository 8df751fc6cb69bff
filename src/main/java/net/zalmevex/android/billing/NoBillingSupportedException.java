/*
 * Unchecked exception whose message is built from the stored response code; for example, code 3
 * gives "Billing is not supported. ResponseCode 3".
 */
package net.zalmevex.android.billing;

public final class NoBillingSupportedException extends RuntimeException {

    private final int responseCode;

    public NoBillingSupportedException(final int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public final String getMessage() {
        return "Billing is not supported. ResponseCode " + responseCode;
    }
}
