package consumers;

import io.reactivex.functions.Consumer;

/** A consumer that drops what it gets. */
public final class NoOpConsumer implements Consumer<Object> {
    @Override
    public void accept(Object value) {
    }
}
