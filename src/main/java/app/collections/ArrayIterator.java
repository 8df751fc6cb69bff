/*
 * Walks a given array from front to back without copying it, keeping the cursor in the public
 * index field. next throws NoSuchElementException once the cursor equals the length, and remove is
 * always refused.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator {
    public int index = 0;
    public final Object[] array;

    public ArrayIterator(Object[] objArr) {
        this.array = objArr;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override // java.util.Iterator
    public Object next() {
        int i = this.index;
        if (i != this.array.length) {
            this.index = i + 1;
            return this.array[i];
        } else {
            // For a two-element array, the third call to next fails with "Out of elements: 2".
            throw new NoSuchElementException("Out of elements: " + this.index);
        }
    }

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException("Cannot remove element from an Array.");
    }
}
