package errors;

import app.logging.Logger2;
import io.reactivex.functions.Consumer;

/** A stream's error by kind: 14 is logged as a warning, 16 as an error through the log's broadcaster. */
public final class ErrorConsumer implements Consumer<Object> {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        if (kind == 16) {
            Logger2.broadcaster.error((Throwable) error);
        } else {
            Logger2.warn((Throwable) error);
        }
    }
}
