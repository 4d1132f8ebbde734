package unnamed

/** A topic's committed entries by key. */
data class CommittedTopic(val entries: Map<String, BlobEntry>)
