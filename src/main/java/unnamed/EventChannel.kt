package unnamed

import kotlinx.coroutines.channels.Channel

/**
 * An unbounded queue of UpdateMessages for one consumer. When it is closed, the messages still
 * queued fail with the close cause.
 */
class EventChannel(private val consumer: suspend (Any?) -> Unit) {
    private val queue = Channel<Any?>(Channel.UNLIMITED)

    /** Unit when queued, or a ClosedResult when the queue is closed (an unlimited queue is never full). */
    fun offer(message: Any?): Any {
        val sent = queue.trySend(message)
        return if (sent.isClosed) ClosedResult(sent.exceptionOrNull()) else Unit
    }

    /** Takes the next message, waiting for one, and hands it to the consumer. */
    suspend fun consumeNext() {
        consumer(queue.receive())
    }

    fun close(cause: Throwable?) {
        queue.close(cause)
        while (true) {
            val message = queue.tryReceive().getOrNull() ?: break
            (message as UpdateMessage).result.completeExceptionally(cause ?: ChannelClosedException("Channel was closed normally"))
        }
    }
}
