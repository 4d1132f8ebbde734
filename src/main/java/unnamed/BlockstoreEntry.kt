package unnamed

/** One entry of the block store: the stored bytes, or null. */
class BlockstoreEntry(val bytes: ByteArray?)
