/*
 * Callback pair invoked when something is shown and when hidden.
 */
package app.feature;

public interface ActionCallback {
    void onShown();
    void onHidden();
}
