/*
 * Holds a four-thread pool built with an i_2 thread factory, plus a main-thread Handler that
 * callers create lazily under lock, as MainThreadExecutor does. createHandler picks its path by
 * API level: from 28 it goes through g_2.b, and below that it tries the hidden constructor with
 * async set to true.
 */
package app.threading;

import E.i_2;

import Y1.g_2;

import app.core.util2.b_2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorWithHandler extends b_2 {
    public final ExecutorService diskIoExecutor;
    public final Object lock = new Object();
    /**
     * Volatile, so a thread that reads it as non-null outside the lock also sees a fully built
     * Handler; it stays null until first set.
     */
    public volatile Handler mainHandler;

    public ExecutorWithHandler() {
        this.diskIoExecutor = Executors.newFixedThreadPool(4, new i_2(4));
    }

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return g_2.b(looper);
        }
        // Older platforms only expose the async Handler constructor as a hidden API.
        try {
            Constructor<Handler> ctor = Handler.class.getDeclaredConstructor(Looper.class, android.os.Handler.Callback.class, Boolean.TYPE);
            return ctor.newInstance(looper, (Object)null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            // Any reflection failure, or an exception thrown inside the constructor, falls back to
            // a plain Handler on the same looper, so the method always returns a handler.
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
