package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

/**
 * A flow whose values a producer block sends into a channel while the collector drains it. The
 * block runs in the collector's scope plus context, with the producer as its receiver; capacity
 * and overflow are those of a kotlinx Channel (-3 takes the default buffer).
 */
class ChannelFlowSpec(
    val block: suspend (Any?) -> Any?,
    val context: CoroutineContext,
    val capacity: Int,
    val overflow: BufferOverflow,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        coroutineScope { SuspendTask(collector, this@ChannelFlowSpec, 1).invoke(this) }
    }
}
