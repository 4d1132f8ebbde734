package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** The scope a suspend block runs in. */
typealias WorkScope = CoroutineScope

/** The context of the scope. */
fun CoroutineScope.context(): CoroutineContext = coroutineContext
