package unnamed

/** Collection helpers. */
object CollectionOps {
    /** The distinct items, in first-seen order. */
    fun <T> toUniqueSet(items: Iterable<T>): Set<T> = items.toCollection(LinkedHashSet())
}
