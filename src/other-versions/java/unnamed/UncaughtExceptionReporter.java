/*
 * Coroutine exception handler that acts only on API levels 26 and 27. There it hands the exception
 * to the thread pre-handler found by reflection on Thread. The lookup runs once and its outcome, a
 * Method or null, is cached. On other levels handleException returns without doing anything.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtExceptionReporter extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holding this means the lookup has not run yet; afterwards it holds the found Method or null.
     * Volatile so other threads see the cached result.
     */
    private volatile Object preHandler = this;

    public UncaughtExceptionReporter() {
        super(CoroutineExceptionHandler.Key);
    }

    private final Method findPreHandler() {
        if (this.preHandler != this) {
            return (Method) this.preHandler;
        }
        Method method;
        try {
            method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // Only a public static method is accepted, since it is invoked without a receiver.
            // Anything else, or any lookup error, caches null.
            if (!Modifier.isPublic(method.getModifiers())) {
                method = null;
            } else if (!Modifier.isStatic(method.getModifiers())) {
                method = null;
            }
        } catch (Throwable th) {
            method = null;
        }
        this.preHandler = method;
        return method;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return;
        }
        Method preHandler = findPreHandler();
        Object preHandlerResult;
        try {
            preHandlerResult = preHandler != null ? preHandler.invoke(null) : null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            preHandlerResult = null; // a pre-handler that can't be called counts as none
        }
        // If the method is missing, its call fails or its result is not a handler, the exception
        // is not passed on.
        Thread.UncaughtExceptionHandler handler = preHandlerResult instanceof Thread.UncaughtExceptionHandler
                ? (Thread.UncaughtExceptionHandler) preHandlerResult
                : null;
        if (handler != null) {
            handler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
