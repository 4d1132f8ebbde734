package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * The committed value of each topic (a map that sync replaces values in), read on the store's
 * dispatcher, and the fetcher of the blobs its entries need.
 */
class TopicStore(
    val dispatcher: CoroutineContext,
    val blobFetcher: BlobFetcher,
    private val committed: Map<Topic, CommittedTopic>,
) {
    companion object {
        fun readCommitted(store: TopicStore, topic: Topic): CommittedTopic? = store.committed[topic]

        /** The topic's entry for key (null if there is none), once the topic's pending blobs are fetched. */
        suspend fun loadEntry(store: TopicStore, topic: Topic, key: String): Any? =
            CoroutineBuilders.switchContext(store.dispatcher, TopicLoadTask(store, topic, key, KeyAction(0, key), null, 0))
    }
}
