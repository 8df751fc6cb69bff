/*
 * Holds one shared ThreadLocal whose value is separate for each thread.
 */
package app.collections;

public abstract class ThreadLocalStore {

    public static final ThreadLocal STORE = new ThreadLocal();
}
