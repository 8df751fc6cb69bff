package app.util;

import errors.ErrorConsumer;
import io.reactivex.functions.Consumer;

/** A stream's error under the name the group list uses: kind 14 logs it as a warning (errors.ErrorConsumer). */
public final class FailureHandler implements Consumer<Throwable> {
    private final ErrorConsumer consumer;

    public FailureHandler(int kind) {
        consumer = new ErrorConsumer(kind);
    }

    @Override
    public void accept(Throwable error) {
        consumer.accept(error);
    }
}
