package callbacks2;

/**
 * A callback without arguments or result.
 */
public interface Action {
    void call();
}
