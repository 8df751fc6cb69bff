package functions;

import consumers.NoOpConsumer;

/** Shared consumers: EMPTY drops its value. */
public final class ConsumerDefaults {
    public static final NoOpConsumer EMPTY = new NoOpConsumer();

    private ConsumerDefaults() {
    }
}
