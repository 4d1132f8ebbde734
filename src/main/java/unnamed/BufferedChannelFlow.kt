package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * The values of [source], run in [context] through a buffer of [capacity] (-3: none requested,
 * -2: the default size) that handles overflow with [onBufferOverflow].
 */
class BufferedChannelFlow(
    val source: Any?,
    val context: CoroutineContext,
    val capacity: Int,
    val onBufferOverflow: OverflowStrategy?
) : FusibleFlow
