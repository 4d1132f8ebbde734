package unnamed

import kotlin.coroutines.CoroutineContext

/** One element of a coroutine context. */
typealias ContextElement = CoroutineContext.Element
