/*
 * Hands each subscription error to the consumer from LogErrorConsumer.create.
 */
package net.zalmevex.android.rx;

import io.reactivex.functions.Consumer;

/** Error consumers for subscriptions. */
public final class ErrorConsumers {
    public static Consumer<Throwable> logging() {
        return LogErrorConsumer.create();
    }
}
