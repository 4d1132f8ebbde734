package unnamed

import kotlinx.coroutines.CoroutineStart

/** How a coroutine is started. */
typealias StartMode = CoroutineStart
