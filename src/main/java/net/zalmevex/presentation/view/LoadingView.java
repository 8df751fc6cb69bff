package net.zalmevex.presentation.view;

import android.content.Context;

/**
 * View in the MVP (Model View Presenter) pattern that shows loading, retry and error states.
 */
public interface LoadingView extends BaseView {

    /**
     * Show a view with a progress bar indicating a loading process.
     */
    void showLoadingIndicator();

    /**
     * Hide a loading view.
     */
    void hideLoadingIndicator();

    /**
     * Show a retry view in case of an error when retrieving data.
     */
    void showRetryOption();

    /**
     * Hide retry view shown if there was an error when retrieving data.
     */
    void hideRetryOption();

    /**
     * Show a go back view possibility in case of an error when retrieving data.
     */
    void showGoBackOption();

    /**
     * Show a view with a error message
     *
     * @param message - message which wil be display as error
     * @param exception - some exception which was occurred
     */
    void showError(String message, Exception exception);

    /**
     * Close view or go back
     *
     * @param animate - animate destroying of view
     */
    void closeView(boolean animate);

    /**
     * Allows getting a context inside view
     * @return Context
     */
    Context getContext();

}
