package callbacks2;

public interface ValueConsumer {
    /**
     * Single-method callback that receives one value of any type.
     */
    void accept2(Object value);

    /** The same under the name the check-in screen's result callback gives it. */
    default void consume(Object value) {
        accept2(value);
    }

    /** An image request could not load its picture: by default nothing is handed on. */
    default void loadFailed() {
    }
}
