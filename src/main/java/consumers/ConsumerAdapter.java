package consumers;

import callbacks2.ValueConsumer;
import io.reactivex.functions.Consumer;

/** Hands each value to a ValueConsumer (kind 3: the place search's results to the screen). */
public final class ConsumerAdapter implements Consumer<Object> {
    public final ValueConsumer target;
    public final int kind;

    public ConsumerAdapter(ValueConsumer target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        target.accept2(value);
    }
}
