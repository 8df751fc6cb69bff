/*
 * Single-method contract. RippleIndicationNode implements resetRipple by clearing its ripple view
 * state.
 */
package app.ui.ripple;

public interface RippleLifecycle {
    void resetRipple();
}
