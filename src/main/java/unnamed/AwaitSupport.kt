package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Waiting helpers of the suspend blocks. */
object AwaitSupport {
    /** The results of the deferreds, in list order; the first failure fails the whole. */
    @Suppress("UNCHECKED_CAST")
    suspend fun awaitAll(deferreds: List<Any?>): List<Any?> = (deferreds as List<Deferred<Any?>>).awaitAll()

    /** Suspends until the producer's channel is closed, then runs onClose. */
    suspend fun awaitClose(producer: ProducerScope<*>, onClose: () -> Unit) = producer.awaitClose(onClose)
}
