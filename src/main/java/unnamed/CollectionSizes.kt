package unnamed

/** Size helpers. */
object CollectionSizes {
    /** The size of a collection, or the default for other iterables. */
    fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}
