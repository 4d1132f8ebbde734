package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Amazon store billing. A stand-in: this build has no Amazon billing service, so nothing is ever
 * paid. Also holds the key under which a coroutine context carries its exception handler.
 */
class StoreComponent : BillingBackend {
    companion object {
        @JvmField
        val exceptionHandlerKey: CoroutineContext.Key<CoroutineExceptionHandler> = CoroutineExceptionHandler
    }
}
