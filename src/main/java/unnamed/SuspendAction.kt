package unnamed

/**
 * Suspend block chosen by kind: 2 runs a ChannelFlowSpec's block on the producer it receives, 10
 * fetches one blob, 14 is a store actor's consumer, which handles queued messages until none is
 * left. The middle null argument of the constructors is an unused slot.
 */
class SuspendAction private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : suspend (Any?) -> Any? {

    constructor(first: Any?, unused: Any?, kind: Int) : this(kind, first, null)

    constructor(first: Any?, second: Any?, unused: Any?, kind: Int) : this(kind, first, second)

    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            2 -> (first as ChannelFlowSpec).block(receiver)
            10 -> (first as BlobFetcher).fetch(second as String)
            else -> {
                val actor = first as SharedComponent
                val events = actor.secondary as EventChannel
                val pending = (actor.tertiary as CounterHolder).counter
                do {
                    events.consumeNext()
                } while (pending.decrementAndGet() != 0)
                Unit
            }
        }
    }
}
