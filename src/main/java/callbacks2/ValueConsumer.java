package callbacks2;

public interface ValueConsumer {
    /**
     * Single-method callback that receives one value of any type.
     */
    void accept2(Object value);
}
