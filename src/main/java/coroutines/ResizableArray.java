/*
 * Index-keyed array that grows on demand. Reading past the end returns null instead of throwing. A
 * put past the end copies the elements into a larger array, then replaces the volatile reference,
 * so a reader sees either the old array or the full new one.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicReferenceArray;

import org.jetbrains.annotations.NotNull;

import elements.ContextElement;

public final class ResizableArray {
    @NotNull
    private volatile AtomicReferenceArray<Object> array;

    public ResizableArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int i) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public final void put(int i, ContextElement contextElement) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, contextElement);
            return;
        }
        // The new length is double the old one, or index+1 if that is larger: length 4 with put(5)
        // gives 6 < 8, so 8; put(20) gives 21, so 21; length 0 with put(0) gives 1.
        AtomicReferenceArray<Object> atomicReferenceArray2 = new AtomicReferenceArray<>(i + 1 < length * 2 ? length * 2 : i + 1);
        for (int j = 0; j < length; j++) {
            atomicReferenceArray2.set(j, atomicReferenceArray.get(j));
        }
        atomicReferenceArray2.set(i, contextElement);
        // Publishes the new array only after the copy and the new element are in place.
        this.array = atomicReferenceArray2;
    }
}
