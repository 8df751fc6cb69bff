package net.zalmevex.android.providers;

/**
 * This exception is thrown when the device has no Gps service enabled.
 */
public class NoGpsEnabledException extends RuntimeException {
}
