/*
 * Holds one process-wide mutable flag, false until some code sets it.
 */
package app.paywall2;

public abstract class FeatureFlags2 {
    public static boolean enabled;
}
