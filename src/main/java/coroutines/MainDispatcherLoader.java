/*
 * A static block resolves the main dispatcher once, when the class loads. It reads a system
 * property, tolerating a SecurityException, and builds the candidate list, which holds one
 * MainDispatcherFactory. It takes the first candidate and wraps a Handler on the main Looper in a
 * MainDispatcher. Loading fails with IllegalStateException when no factory is found or no main
 * Looper exists; because this is a static block, the error surfaces as an
 * ExceptionInInitializerError.
 */
package coroutines;

import android.os.Looper;

import app.choreographer.MainDispatcher;
import app.choreographer.MainDispatcherFactory;
import app.choreographer.MainHandlers;

import sequences.IteratorUtils;
import sequences.ServiceLoaderUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {
    public static final MainDispatcher mainDispatcher;
    static {
        // Reading this field forces RuntimeInfo to load first.
        int AVAILABLE_PROCESSORS = RuntimeInfo.AVAILABLE_PROCESSORS;
        String property = null;
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException unused) {
        }
        // The flag is parsed but does not change how factories are loaded
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator iterator;
        try {
            iterator = Arrays.asList(new MainDispatcherFactory()).iterator();
        } catch (Throwable e) {
            // Turns any failure while building a factory into a ServiceConfigurationError, which
            // is an Error and stops class loading.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        Iterator it = ((Iterable) ServiceLoaderUtils.toList(IteratorUtils.asSequence(iterator))).iterator();
        Object factory = null;
        if (it.hasNext()) {
            Object next = it.next();
            // With more than one factory, each extra one is only null-checked through getClass,
            // and the first is still the one chosen.
            if (it.hasNext()) {
                ((MainDispatcherFactory) next).getClass();
                do {
                    ((MainDispatcherFactory) it.next()).getClass();
                } while (it.hasNext());
            }
            factory = next;
        }
        MainDispatcherFactory mainDispatcherFactory = (MainDispatcherFactory) factory;
        // This is reached only when the candidate list is empty.
        if (mainDispatcherFactory == null) {
            throw new IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        Looper mainLooper = Looper.getMainLooper();
        // Stops before creating a handler on a null Looper.
        if (mainLooper == null) {
            throw new IllegalStateException("The main looper is not available");
        }
        mainDispatcher = new MainDispatcher(MainHandlers.createHandler(mainLooper));
}
}
