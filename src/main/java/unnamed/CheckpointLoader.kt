package unnamed

/** Loads checkpoint rules by key from the store's CheckpointRules topic. */
class CheckpointLoader(val store: TopicStore) : KeyedSource
