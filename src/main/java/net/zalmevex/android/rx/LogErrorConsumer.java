package net.zalmevex.android.rx;

import io.reactivex.functions.Consumer;

/** An error consumer that logs the error. */
public final class LogErrorConsumer {
    public static Consumer<Throwable> create() {
        return new Consumer<Throwable>() {
            @Override public void accept(Throwable error) {
                e.a.a_2.c(error);
            }
        };
    }
}
