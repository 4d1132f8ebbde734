package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Amazon store billing. A stand-in: this build has no Amazon billing service, so nothing is ever
 * paid. Also holds the key under which a coroutine context carries its exception handler.
 */
class StoreComponent : BillingBackend {
    /** A coroutine context element that handles the context's uncaught exceptions. */
    interface ExceptionHandler : CoroutineContext.Element {
        fun handleException(exception: Throwable)
    }

    companion object {
        @JvmField
        val exceptionHandlerKey = object : CoroutineContext.Key<ExceptionHandler> {}
    }
}
