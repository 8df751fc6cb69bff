package errors;

import app.logging.Logger2;
import io.reactivex.functions.Consumer;

/** An RxJava error callback (kind 14: the error is logged as a warning). */
public final class ErrorConsumers implements Consumer<Throwable> {
    public final int kind;

    public ErrorConsumers(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger2.warn(error);
    }
}
