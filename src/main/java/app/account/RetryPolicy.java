/*
 * Three choices for a retry decision: retry, cancel or none.
 */
package app.account;

public enum RetryPolicy {
    retry,
    cancel,
    none;

    private RetryPolicy() {
    }
}
