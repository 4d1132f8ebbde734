package unnamed

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine that produces into its channel: its block sends through this job, the channel closes
 * when the block completes and closes with the cause when the job fails or is cancelled.
 */
@OptIn(InternalCoroutinesApi::class)
class ProducerJob(context: CoroutineContext, val queue: Channel<Any?>) :
    AbstractCoroutine<Any?>(context, true, true), ProducerScope<Any?>, SendChannel<Any?> by queue {
    override val channel: SendChannel<Any?>
        get() = this

    override fun onCompleted(value: Any?) {
        queue.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        if (!queue.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }
}
