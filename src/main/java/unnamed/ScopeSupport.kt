package unnamed

import kotlinx.coroutines.coroutineScope

/** Scope helpers of the suspend blocks. */
object ScopeSupport {
    /** Runs the block in a new child scope and returns when it and all it started are done. */
    suspend fun withScope(block: suspend (Any?) -> Any?): Any? = coroutineScope { block(this) }
}
