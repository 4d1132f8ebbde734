package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Amazon store billing. A stand-in: this build has no Amazon billing service, so nothing is ever
 * paid. Also holds the key under which a coroutine context carries its exception handler.
 */
public final class StoreComponent implements BillingBackend {
    public static final CoroutineContext.Key<ExceptionHandler> exceptionHandlerKey = new CoroutineContext.Key<ExceptionHandler>() {
    };

    /** A coroutine context element that handles the context's uncaught exceptions. */
    public interface ExceptionHandler extends CoroutineContext.Element {
        void handleException(Throwable exception);
    }
}
