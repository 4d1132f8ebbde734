/*
 * Wraps withContext, async and launch so that a block whose parameter is untyped is passed the
 * coroutine's own scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Runs suspend blocks, each with its scope as the argument. */
object CoroutineBuilders {
    /**
     * Suspends until the block finishes in the merged context, then returns its result.
     */
    suspend fun switchContext(context: CoroutineContext, block: suspend (Any?) -> Any?): Any? =
        withContext(context) { block(this) }

    /**
     * The block starts at once in the scope; the Deferred holds its result or failure.
     */
    fun startAsync(scope: CoroutineScope, block: suspend (Any?) -> Any?): Deferred<Any?> =
        scope.async { block(this) }

    fun startLaunch(scope: CoroutineScope, block: suspend (Any?) -> Any?): Job =
        scope.launch { block(this) }
}
