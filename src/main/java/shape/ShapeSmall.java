/*
 * Unpacks the value array into the two arguments of the stored BiFunction and returns what it
 * returns; kind only labels the instance.
 */
package shape;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/** A two-value combiner as the array function RxJava's combineLatest calls (kind 24). */
public final class ShapeSmall implements Function<Object[], Object> {
    public final BiFunction<Object, Object, Object> combiner;
    public final int kind;

    public ShapeSmall(BiFunction combiner, int kind) {
        this.combiner = combiner;
        this.kind = kind;
    }

    @Override
    public Object apply(Object[] values) throws Exception {
        // Any other length, such as three combined sources, fails before the combiner runs.
        if (values.length != 2) {
            throw new IllegalArgumentException("Array of size 2 expected but got " + values.length);
        }
        return combiner.apply(values[0], values[1]);
    }
}
