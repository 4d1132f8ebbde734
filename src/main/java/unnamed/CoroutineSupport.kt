package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/** Channel and deferred helpers of the suspend blocks. */
object CoroutineSupport {
    /** A channel of the capacity and overflow; mask bit 4 marks the undelivered-element handler as left out. */
    fun createChannel(capacity: Int, overflow: BufferOverflow, mask: Int): Channel<Any?> =
        Channel(capacity, overflow)

    /** Emits what the producer sends until its channel closes; with consume, a collection that stops first cancels the producer. */
    suspend fun emitAllFrom(collector: FlowCollector<Any?>, producer: ProducerJob, consume: Boolean) {
        var failure: Throwable? = null
        try {
            for (value in producer.queue) {
                collector.emit(value)
            }
        } catch (e: Throwable) {
            failure = e
            throw e
        } finally {
            if (consume) {
                producer.cancel(failure as? CancellationException ?: failure?.let { CancellationException("Collection failed", it) })
            }
        }
    }

    fun newDeferred(): CompletableDeferred<Any?> = CompletableDeferred()
}
