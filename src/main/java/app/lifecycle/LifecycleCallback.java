/*
 * Single-method callback that receives one untyped event argument.
 */
package app.lifecycle;

public interface LifecycleCallback {

    void onEvent(Object obj);
}
