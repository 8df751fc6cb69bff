package callbacks;

/**
 * Receives the error of an operation that failed.
 */
public interface ErrorCallback {
    void onError(Object error);
}
