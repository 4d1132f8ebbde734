package unnamed

/** A source that loads values by key: a CheckpointLoader or a KeyedLoader. */
interface KeyedSource
