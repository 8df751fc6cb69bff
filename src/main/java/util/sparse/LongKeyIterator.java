/*
 * Iterates the keys of a LongSparseArray in index order, which is ascending key order. hasNext
 * compares the cursor with the array's current size, so entries added or removed during iteration
 * change what remains.
 */
package util.sparse;

import android.util.LongSparseArray;

import kotlin.collections.LongIterator;

public final class LongKeyIterator extends LongIterator {
    public int index;
    final LongSparseArray<Object> keys;


    public LongKeyIterator(LongSparseArray array) {
        this.keys = array;
    }


    @Override
    public final long nextLong() {
        LongSparseArray<Object> keys = this.keys;
        final long key = keys.keyAt(this.index++);
        return key;
    }


    @Override
    public final boolean hasNext() {
        final int index = this.index;
        final LongSparseArray<Object> keys = this.keys;
        final boolean z = index < keys.size();
        return z;
    }
}
