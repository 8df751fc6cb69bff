/*
 * Callable that returns a default value chosen by type: for 0, a new ArrayList with capacity 16 on
 * every call; otherwise a shared holder instance.
 */
package util;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import holders.ObservableHolder;
import holders.ProcessorHolder;
import holders.SubjectHolder;
import holders.ValueHolderA;

public final class DefaultValueSupplier implements Callable {

    public final int type;

    public DefaultValueSupplier(int type) {
        this.type = type;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0:
                return new ArrayList<>(16);

            case 1:
                return ValueHolderA.INSTANCE;

            case 2:
                return ObservableHolder.INSTANCE;

            case 3:
                return ProcessorHolder.INSTANCE;

            // Any type outside 0 to 3, negatives included, gets SubjectHolder.INSTANCE.
            default:
                return SubjectHolder.INSTANCE;
        }
    }
}
