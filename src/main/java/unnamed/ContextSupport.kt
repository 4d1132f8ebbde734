package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext

/** Coroutine context helpers. */
object ContextSupport {
    /** The scope's context plus the given one, as a coroutine started in the scope gets it. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun newContext(scope: CoroutineScope, context: CoroutineContext): CoroutineContext =
        scope.newCoroutineContext(context)
}
