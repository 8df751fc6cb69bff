/*
 * Abstract index holder; increment reads getIndex and writes back one more, so 4 becomes 5.
 */
package serialization;

public abstract class Counter {
    public abstract Object getItem();

    public abstract void setIndex(int index);

    public static void increment(Counter counter) {
        counter.setIndex(counter.getIndex() + 1);
    }

    public abstract int getIndex();
}
