package app.choreographer;

import coroutines.ExceptionHandler;
import coroutines.ExceptionHandlerKey;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;

import org.jetbrains.annotations.Nullable;

public final class UncaughtExceptionPreHandler extends AbstractCoroutineContextElement implements ExceptionHandler {
    @Nullable
    private volatile Object _preHandler = this;

    /**
     * Creates new instance of the handler.
     */
    public UncaughtExceptionPreHandler() {
        super(ExceptionHandlerKey.INSTANCE);
    }

    @Override
    public final void handleException(Throwable throwable) throws IllegalAccessException, InvocationTargetException {
        // Only API levels 26 and 27 are handled; every other level returns without doing anything.
        if (Build.VERSION.SDK_INT < 26 || 28 <= Build.VERSION.SDK_INT)
            return;
        // Thread.getUncaughtExceptionPreHandler() is looked up via reflection once and the Method is kept
        // in _preHandler; as long as _preHandler still refers to this instance, the lookup has not been done.

        var preHandler = _preHandler;

        Method m;
        if (preHandler != this) {
            // Method cached
            m = (Method) preHandler;
        } else {
            try {
                m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");

                // Only a public static method is kept, because it is invoked with a null receiver.
                if (!Modifier.isPublic(m.getModifiers()) || !Modifier.isStatic(m.getModifiers())) {
                    // Method is not public API
                    m = null;
                }
            } catch (Throwable ignored) {
                m = null;
            }

            // Null is cached too, and null differs from this, so a failed lookup is never retried.
            _preHandler = m;
        }

        Object invoke = null;

        if (m != null) {
            // An exception thrown inside the invoked method surfaces as InvocationTargetException.
            invoke = m.invoke(null);
        }

        Thread.UncaughtExceptionHandler invoke1 = null;

        // A null or non-handler result means nothing is forwarded.
        if (invoke instanceof Thread.UncaughtExceptionHandler) {
            invoke1 = (Thread.UncaughtExceptionHandler) invoke;
        }

        if (invoke1 != null) {
            invoke1.uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
