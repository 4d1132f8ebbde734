package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Last resort for coroutine exceptions that no handler took.
 */
public final class CoroutineHelpers {
    private CoroutineHelpers() {
    }

    /** Passes the exception to the current thread's uncaught-exception handler. */
    public static void handleUncaughtException(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
