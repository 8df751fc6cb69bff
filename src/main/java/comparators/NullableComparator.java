/*
 * Orders possibly null comparables with null first; the same reference, including two nulls,
 * compares equal.
 */
package comparators;

public class NullableComparator {

    public static <E extends Comparable<E>> int compareNullable(E obj1, E obj2) {
        if (obj1 == obj2) return 0;
        if (obj1 == null) return -1;
        if (obj2 == null) return 1;
        return obj1.compareTo(obj2);
    }

}
