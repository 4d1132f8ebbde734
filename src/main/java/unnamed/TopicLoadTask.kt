package unnamed

/**
 * Kind 0: waits until the topic's pending blobs are fetched, then picks the entry from the
 * committed topic with the action. The key goes to the action; the null argument is an unused slot.
 */
class TopicLoadTask(
    private val store: TopicStore,
    private val topic: Topic,
    key: String,
    private val action: (Any?) -> Any?,
    unused: Any?,
    kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(receiver: Any?): Any? = action(SuspendTask(store, topic, 7).invoke(receiver))
}
