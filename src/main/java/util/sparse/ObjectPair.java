/*
 * Immutable pair of two objects, either of which may be null, with value equality.
 */
package util.sparse;

import java.util.Objects;

public final class ObjectPair {
    public final Object first;
    public final Object second;


    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ObjectPair)) {
            return false;
        }

        // Objects.equals lets null components match each other.
        if (!Objects.equals(((ObjectPair)o).first, this.first) || !Objects.equals(((ObjectPair)o).second, this.second)) {
            return false;
        }

        return true;
    }


    @Override
    public final int hashCode() {
        Object first = this.first;
        int i = first == null ? 0 : first.hashCode();
        Object second = this.second;
        // The hash is the XOR of the two hashes, with null counting as 0. Equal components give 0,
        // and (a, b) and (b, a) hash alike while not being equal.
        return i ^ (second != null ? second.hashCode() : 0);
    }


    @Override
    public final String toString() {
        // ObjectPair(1, null) prints as Pair{1 null}.
        return "Pair{" +
                this.first +
                " " +
                this.second +
                "}";
    }

}
