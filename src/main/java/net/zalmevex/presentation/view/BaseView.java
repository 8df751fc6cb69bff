package net.zalmevex.presentation.view;

/**
 * Base interface for a View in the MVP (Model View Presenter) pattern.
 */
public interface BaseView {

    /**
     * Show a view with a toast message.
     *
     * @param message A string representing a message to be shown.
     */
    void showToast(String message);

    /**
     * Check is this view is visible at the moment;
     *
     * @return boolean represent if this view is visible.
     */
    boolean isVisible();

}
