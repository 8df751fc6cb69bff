package net.zalmevex.android.model.responses;

/**
 * Lets callers test for success without knowing the concrete response class.
 */
public interface ResponseAble {
    /**
     * Indicates whether the server response reports success
     *
     * @return True if the response reports success, else false
     */
    boolean isResponseSuccess();
}
