/*
 * Reads and writes fields of SortedList and its BatchedCallback by name through reflection, so
 * Kotlin extension properties can reach that merge state. Each access looks the field up again and
 * makes it accessible. A missing field or a refused access is rethrown as IllegalStateException.
 * The typed helpers only cast the result of the generic get.
 */
package app.listeners;

import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.SortedList;
import java.lang.reflect.Field;

/**
 * SortedList's merge state (its fields), which R8 inlined into CallbackDispatcher's kind 6 (the
 * inbox list's addAll of a circle's events); read and written by name, as the inlined lines do.
 */
@SuppressWarnings("unchecked")
final class SortedListFields {
    private SortedListFields() {
    }

    private static Field field(Class<?> owner, String name) {
        try {
            // getDeclaredField finds only fields declared on owner itself, not inherited ones, so
            // owner must be the declaring class.
            Field field = owner.getDeclaredField(name);
            // setAccessible lifts Java access checks, so get and set work on fields that are not
            // visible from this package.
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object target, Class<?> owner, String name) {
        try {
            return field(owner, name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object target, Class<?> owner, String name, Object value) {
        try {
            field(owner, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> T[] array(SortedList<T> list, String name) {
        return (T[]) get(list, SortedList.class, name);
    }

    static int number(SortedList<?> list, String name) {
        // Field.get returns an int field boxed, and the Integer is unboxed here.
        return (Integer) get(list, SortedList.class, name);
    }

    static <T> SortedList.Callback<T> callback(SortedList<T> list) {
        return (SortedList.Callback<T>) get(list, SortedList.class, "mCallback");
    }

    static <T> SortedList.BatchedCallback<T> batchedCallback(SortedList<T> list) {
        return (SortedList.BatchedCallback<T>) get(list, SortedList.class, "mBatchedCallback");
    }

    static <T> SortedList.Callback<T> wrappedCallback(SortedList.BatchedCallback<T> callback) {
        // The owner is BatchedCallback, because these two fields are looked up on that class and
        // not on SortedList.
        return (SortedList.Callback<T>) get(callback, SortedList.BatchedCallback.class, "mWrappedCallback");
    }

    static BatchingListUpdateCallback batching(SortedList.BatchedCallback<?> callback) {
        return (BatchingListUpdateCallback) get(callback, SortedList.BatchedCallback.class, "mBatchingListUpdateCallback");
    }
}
